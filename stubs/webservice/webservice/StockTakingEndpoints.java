// Part of the stand-in for the app's PHP web service: stock taking bills and their scanned serials.
package webservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static webservice.Store.get;

/**
 * getBillNo.php, getAccBillNo.php, getAccGrnProducts.php, addAccBarcode.php, getAccBarcodes.php,
 * getAccstockCount.php, deleteAccBarcode.php, getAccBarcodeByBill.php, getBarcodesByBill.php,
 * getAccStockTakingBills.php, getAccStockTakingBillsByProducts.php, getAccStockTakingBillBarcodes.php.
 * A bill (stbills) is open while "end" is "0"; "inward" "1" is an inward stock taking by category,
 * "0" one by product. Its scanned serials are the stscans rows whose "bill" is its id.
 */
public final class StockTakingEndpoints {
    private StockTakingEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"gid"}: the branch's open bill; with none, the number the next bill gets ("end" "1").
        Endpoint billNo = request -> {
            String gid = AccountEndpoints.branch(store, request).get("id").getAsString();
            JsonObject data = new JsonObject();
            for (JsonObject bill : store.where("stbills", "gid", gid)) {
                if (get(bill, "end").equals("0")) {
                    data.addProperty("end", "0");
                    data.addProperty("inward", get(bill, "inward"));
                    data.addProperty("bill_no", get(bill, "billno"));
                    data.addProperty("bill_id", get(bill, "id"));
                    return data;
                }
            }
            String id = store.nextId("stbills");
            data.addProperty("end", "1");
            data.addProperty("inward", "");
            data.addProperty("bill_no", billNumber(id));
            data.addProperty("bill_id", id);
            return data;
        };
        service.register("getBillNo.php", billNo);
        service.register("getAccBillNo.php", billNo);

        // {"barcode"}: the product of that serial.
        service.register("getAccGrnProducts.php", request -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject item : store.where("stock", "serial", get(request, "barcode"))) {
                products.add(Store.pick(store.find("products", "id", get(item, "product")), "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("grnproducts", Store.array(products));
            return data;
        });

        // {"bill_no","gid","userid","stkno","quantity","product_id","catid","company_id","inward"}:
        // records the serial in the bill (opened with this number when it is not open yet);
        // answers the bill number and how many of the category the bill has scanned.
        service.register("addAccBarcode.php", request -> {
            String gid = AccountEndpoints.branch(store, request).get("id").getAsString();
            String serial = get(request, "stkno");
            JsonObject product = store.find("products", "id", get(request, "product_id"));
            if (serial.isEmpty() || product == null) {
                throw new Refusal("Product not found");
            }
            JsonObject bill = store.find("stbills", "billno", get(request, "bill_no"));
            if (bill == null || !get(bill, "gid").equals(gid) || !get(bill, "end").equals("0")) {
                String id = store.nextId("stbills");
                bill = store.insert("stbills", Store.row("id", id, "billno", billNumber(id), "gid", gid,
                        "userid", get(request, "userid"), "date", Store.today(), "enddate", "", "end", "0",
                        "inward", get(request, "inward")));
            }
            for (JsonObject scan : store.where("stscans", "bill", get(bill, "id"))) {
                if (get(scan, "serial").equals(serial)) {
                    throw new Refusal(serial + " Already Exist");
                }
            }
            String category = get(request, "catid");
            if (category.isEmpty() || category.equals("0")) {
                category = get(product, "category");
            }
            String company = get(request, "company_id");
            JsonObject item = store.find("stock", "serial", serial);
            if ((company.isEmpty() || company.equals("0")) && item != null) {
                company = get(item, "company");
            }
            store.insert("stscans", Store.row("bill", get(bill, "id"), "serial", serial,
                    "product", get(product, "id"), "category", category, "company", company, "gid", gid,
                    "userid", get(request, "userid"), "quantity", get(request, "quantity"), "date", Store.today()));
            String billId = get(bill, "id");
            String scannedCategory = category;
            JsonObject data = new JsonObject();
            data.addProperty("bill_no", get(bill, "billno"));
            data.addProperty("qty", String.valueOf(store.where("stscans", s -> get(s, "bill").equals(billId)
                    && get(s, "category").equals(scannedCategory)).size()));
            return data;
        });

        // {"inword"}: the serials already taken in the open bills of that kind.
        service.register("getAccBarcodes.php", request -> {
            List<JsonObject> barcodes = new ArrayList<>();
            for (JsonObject bill : store.where("stbills", "inward", get(request, "inword"))) {
                if (get(bill, "end").equals("0")) {
                    for (JsonObject scan : store.where("stscans", "bill", get(bill, "id"))) {
                        barcodes.add(Store.row("stkno", get(scan, "serial")));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("barcodes", Store.array(barcodes));
            return data;
        });

        // {"catid","gid","billno"}: the branch's stock of that category and how many of it the bill
        // has scanned.
        service.register("getAccstockCount.php", request -> {
            String gid = AccountEndpoints.branch(store, request).get("id").getAsString();
            String category = get(request, "catid");
            long stock = store.where("stock", item -> CatalogEndpoints.inStock(item) && get(item, "gid").equals(gid)
                    && get(store.find("products", "id", get(item, "product")), "category").equals(category)).size();
            JsonObject bill = store.find("stbills", "billno", get(request, "billno"));
            long scanned = bill == null ? 0 : store.where("stscans", s -> get(s, "bill").equals(get(bill, "id"))
                    && get(s, "category").equals(category)).size();
            JsonObject data = new JsonObject();
            data.addProperty("stock", String.valueOf(stock));
            data.addProperty("qty", String.valueOf(scanned));
            return data;
        });

        // {"barcode_id","bill_no"}: removes that serial from the bill.
        service.register("deleteAccBarcode.php", request -> {
            JsonObject scan = store.find("stscans", "id", get(request, "barcode_id"));
            JsonObject bill = store.find("stbills", "billno", get(request, "bill_no"));
            if (scan == null || bill == null || !get(scan, "bill").equals(get(bill, "id"))) {
                throw new Refusal("Barcode not found");
            }
            store.delete("stscans", get(scan, "id"));
            service.message("Deleted");
            return new JsonObject();
        });

        // {"bill_no" (the bill id),"catid"}: the bill's serials, of that category once one is picked;
        // {"product_id","bill_id","company_id","gid"}: the branch's items of that product and company.
        service.register("getAccBarcodeByBill.php", request -> {
            List<JsonObject> barcodes = new ArrayList<>();
            if (request.has("bill_no")) {
                String category = get(request, "catid");
                for (JsonObject scan : store.where("stscans", "bill", get(request, "bill_no"))) {
                    if (category.isEmpty() || category.equals("0") || get(scan, "category").equals(category)) {
                        barcodes.add(barcode(store, scan));
                    }
                }
            } else {
                String company = get(request, "company_id");
                for (JsonObject item : store.where("stock", "product", get(request, "product_id"))) {
                    if (CatalogEndpoints.inStock(item) && get(item, "gid").equals(get(request, "gid"))
                            && (company.isEmpty() || get(item, "company").equals(company))) {
                        barcodes.add(Store.row("id", get(item, "id"), "stkno", get(item, "serial"),
                                "isgrn", get(item, "grn").isEmpty() ? "0" : "1"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("barcodes", Store.array(barcodes));
            return data;
        });

        // {"product_id","bill_id","company_id"}: the serials of that product the bill has scanned.
        service.register("getBarcodesByBill.php", request -> {
            String company = get(request, "company_id");
            List<JsonObject> barcodes = new ArrayList<>();
            for (JsonObject scan : store.where("stscans", "bill", get(request, "bill_id"))) {
                if (get(scan, "product").equals(get(request, "product_id"))
                        && (company.isEmpty() || company.equals("0") || get(scan, "company").equals(company))) {
                    barcodes.add(barcode(store, scan));
                }
            }
            JsonObject data = new JsonObject();
            data.add("barcodes", Store.array(barcodes));
            return data;
        });

        // {"gid"}: the branch's bills, latest first.
        service.register("getAccStockTakingBills.php", request -> {
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : store.where("stbills", "gid", get(request, "gid"))) {
                bills.add(0, Store.pick(bill, "billno", "date", "enddate", "end"));
            }
            JsonObject data = new JsonObject();
            data.add("Bills", Store.array(bills));
            return data;
        });

        // {"bill_no"}: the bill's products with how many of each it has scanned.
        service.register("getAccStockTakingBillsByProducts.php", request -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject scan : scans(store, request)) {
                counts.merge(get(scan, "product"), 1, Integer::sum);
            }
            List<JsonObject> bills = new ArrayList<>();
            for (Map.Entry<String, Integer> product : counts.entrySet()) {
                bills.add(Store.row("propid", product.getKey(),
                        "name", get(store.find("products", "id", product.getKey()), "name"),
                        "qty", String.valueOf(product.getValue())));
            }
            JsonObject data = new JsonObject();
            data.add("Bills", Store.array(bills));
            return data;
        });

        // {"bill_no","product_id"}: the serials of that product in the bill.
        service.register("getAccStockTakingBillBarcodes.php", request -> {
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject scan : scans(store, request)) {
                if (get(scan, "product").equals(get(request, "product_id"))) {
                    bills.add(barcode(store, scan));
                }
            }
            JsonObject data = new JsonObject();
            data.add("Bills", Store.array(bills));
            return data;
        });
    }

    static String billNumber(String id) {
        return String.format("STK-%04d", Integer.parseInt(id));
    }

    /** The scans of the bill numbered by the request's "bill_no" in its branch "gid". */
    static List<JsonObject> scans(Store store, JsonObject request) {
        JsonObject bill = store.find("stbills", "billno", get(request, "bill_no"));
        if (bill == null || !get(bill, "gid").equals(get(request, "gid"))) {
            return new ArrayList<>();
        }
        return store.where("stscans", "bill", get(bill, "id"));
    }

    /** A scan as the app lists it: "isgrn" "1" when the serial came in through a GRN. */
    static JsonObject barcode(Store store, JsonObject scan) {
        JsonObject item = store.find("stock", "serial", get(scan, "serial"));
        return Store.row("id", get(scan, "id"), "stkno", get(scan, "serial"),
                "isgrn", item == null || get(item, "grn").isEmpty() ? "0" : "1");
    }
}
