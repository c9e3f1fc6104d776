// Part of the stand-in for the app's PHP web service: goods received from suppliers (GRN).
package webservice;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static webservice.Store.get;

/**
 * getAccCompany.php, getSuppliers.php, getAccProducts.php, getProducts.php,
 * getAccSupplierProducts.php, getAccGRNNo.php, addAccGRN.php, getAccGRNbyBill.php, deleteAccGRN.php.
 * A GRN is one supplier invoice of a company received in a branch; its items are the stock rows
 * whose "grn" is its id.
 */
public final class GrnEndpoints {
    private GrnEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        service.register("getAccCompany.php", request -> {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject company : store.rows("companies")) {
                companies.add(Store.pick(company, "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("company", Store.array(companies));
            return data;
        });

        // {"companyId"}: the suppliers of that company ("0" has none).
        service.register("getSuppliers.php", request -> {
            List<JsonObject> suppliers = new ArrayList<>();
            for (JsonObject supplier : store.where("suppliers", "company", get(request, "companyId"))) {
                suppliers.add(Store.pick(supplier, "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("supplier", Store.array(suppliers));
            return data;
        });

        // {"subcat_id"}: the products of that subcategory, all of them when it is "".
        Endpoint products = request -> {
            String subcategory = get(request, "subcat_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject product : store.rows("products")) {
                if (subcategory.isEmpty() || get(product, "subcategory").equals(subcategory)) {
                    list.add(Store.pick(product, "id", "name"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("products", Store.array(list));
            return data;
        };
        service.register("getAccProducts.php", products);
        service.register("getProducts.php", products);

        // {"supplier_id","supplier_invoice","company","gid"}: what the invoice has brought so far,
        // one row per product: its name, how many items and their serials.
        service.register("getAccSupplierProducts.php", request -> {
            JsonObject grn = findGrn(store, get(request, "gid"), get(request, "company"),
                    get(request, "supplier_id"), get(request, "supplier_invoice"));
            Map<String, List<String>> serials = new LinkedHashMap<>();
            if (grn != null) {
                for (JsonObject item : store.where("stock", "grn", get(grn, "id"))) {
                    serials.computeIfAbsent(get(item, "product"), p -> new ArrayList<>()).add(get(item, "serial"));
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> product : serials.entrySet()) {
                list.add(Store.row("prod_name", get(store.find("products", "id", product.getKey()), "name"),
                        "quantity", String.valueOf(product.getValue().size()),
                        "serialno", String.join(", ", product.getValue())));
            }
            JsonObject data = new JsonObject();
            data.add("products", Store.array(list));
            return data;
        });

        // {"gid"}: the id the branch's next GRN gets.
        service.register("getAccGRNNo.php", request -> {
            AccountEndpoints.branch(store, request);
            JsonObject data = new JsonObject();
            data.addProperty("grn_id", store.nextId("grns"));
            return data;
        });

        // {"bill_no","gid","userid","stkno","product_id","company_id","supplier_id","supplier_invoice",
        // "date"}: the serial becomes a stock item of the invoice's GRN (made on its first item).
        service.register("addAccGRN.php", request -> {
            String gid = AccountEndpoints.branch(store, request).get("id").getAsString();
            String serial = get(request, "stkno");
            if (serial.isEmpty() || store.find("products", "id", get(request, "product_id")) == null) {
                throw new Refusal("Select a product and scan a barcode");
            }
            if (store.find("stock", "serial", serial) != null) {
                throw new Refusal(serial + " Barcode already exists");
            }
            LocalDate day = Store.parseDate(get(request, "date"));
            String date = day == null ? Store.today() : Store.formatDate(day);
            JsonObject grn = findGrn(store, gid, get(request, "company_id"),
                    get(request, "supplier_id"), get(request, "supplier_invoice"));
            if (grn == null) {
                String id = store.nextId("grns");
                grn = store.insert("grns", Store.row("id", id, "grnno", String.format("GRN-%04d", Integer.parseInt(id)),
                        "gid", gid, "company", get(request, "company_id"), "supplier", get(request, "supplier_id"),
                        "invoice", get(request, "supplier_invoice"), "date", date, "userid", get(request, "userid")));
            }
            store.insert("stock", Store.row("serial", serial, "product", get(request, "product_id"),
                    "company", get(request, "company_id"), "gid", gid, "batch", "", "date", date,
                    "grn", get(grn, "id"), "sold", "0", "transfer", ""));
            service.message("Added");
            JsonObject data = new JsonObject();
            data.addProperty("bill_no", get(grn, "grnno"));
            data.addProperty("bill_id", get(grn, "id"));
            return data;
        });

        // {"product_id","company_id","supplier_id","supplier_invoice","gid",...}: the items of that
        // product on the invoice's GRN.
        service.register("getAccGRNbyBill.php", request -> {
            JsonObject grn = findGrn(store, get(request, "gid"), get(request, "company_id"),
                    get(request, "supplier_id"), get(request, "supplier_invoice"));
            List<JsonObject> list = new ArrayList<>();
            if (grn != null) {
                for (JsonObject item : store.where("stock", "grn", get(grn, "id"))) {
                    if (get(item, "product").equals(get(request, "product_id"))) {
                        list.add(Store.row("id", get(item, "id"), "stkno", get(item, "serial"), "isgrn", "1"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("barcodes", Store.array(list));
            return data;
        });

        // {"barcode_id","bill_no"}: the item leaves its GRN and the stock.
        service.register("deleteAccGRN.php", request -> {
            JsonObject item = store.find("stock", "id", get(request, "barcode_id"));
            if (item == null || get(item, "grn").isEmpty() || !get(item, "sold").equals("0")) {
                throw new Refusal("Barcode not found");
            }
            store.delete("stock", get(item, "id"));
            service.message("Deleted");
            return new JsonObject();
        });
    }

    /** The GRN of that supplier invoice of a company in a branch, or null. */
    static JsonObject findGrn(Store store, String gid, String company, String supplier, String invoice) {
        for (JsonObject grn : store.where("grns", "invoice", invoice)) {
            if (get(grn, "gid").equals(gid) && get(grn, "company").equals(company)
                    && get(grn, "supplier").equals(supplier)) {
                return grn;
            }
        }
        return null;
    }
}
