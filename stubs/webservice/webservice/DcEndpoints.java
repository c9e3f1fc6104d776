// Part of the stand-in for the app's PHP web service: delivery challans and the warranty lookup.
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static webservice.Store.get;

/** getnDcProducts.php, getProductDC.php, addDC.php, getAccWarrantydata.php. */
public final class DcEndpoints {
    private DcEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"gid","company_id"}: the branch's sales of that company; dcno "0" until a challan is made.
        service.register("getnDcProducts.php", request -> {
            List<JsonObject> sales = new ArrayList<>();
            for (JsonObject sale : store.where("sales", s -> get(s, "gid").equals(get(request, "gid"))
                    && get(s, "company").equals(get(request, "company_id")))) {
                JsonObject row = Store.pick(sale, "id", "saleno", "date", "dcno");
                String date = get(sale, "date");
                row.addProperty("year", date.length() >= 2 ? date.substring(date.length() - 2) : "");
                row.addProperty("customer", get(store.find("customers", "id", get(sale, "custid")), "name"));
                row.addProperty("branch", get(store.find("branches", "id", get(sale, "gid")), "title"));
                List<String> names = new ArrayList<>();
                for (JsonObject line : store.where("salelines", "sale", get(sale, "id"))) {
                    names.add(get(store.find("products", "id", get(line, "product")), "name"));
                }
                row.addProperty("name", String.join(", ", names));
                sales.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("sales", Store.array(sales));
            return data;
        });

        // {"sale_id","gid"}: the sale's header and its lines; serial_data holds the items of the line's
        // product in stock in branch gid, with their age in days.
        service.register("getProductDC.php", request -> {
            JsonObject sale = sale(store, get(request, "sale_id"));
            JsonObject header = Store.pick(sale, "date", "dcno", "saleno", "yearid", "company");
            header.addProperty("branch", get(store.find("branches", "id", get(sale, "gid")), "title"));
            header.addProperty("branchid", get(sale, "gid"));
            List<JsonObject> headers = new ArrayList<>();
            headers.add(header);
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject line : store.where("salelines", "sale", get(sale, "id"))) {
                List<JsonObject> items = inStock(store, get(line, "product"), get(request, "gid"));
                List<JsonObject> serials = new ArrayList<>();
                for (JsonObject item : items) {
                    serials.add(Store.row("id", get(item, "id"), "days", String.valueOf(Store.daysSince(get(item, "date"))),
                            "sserialno", get(item, "serial")));
                }
                JsonObject row = Store.row("id", get(line, "id"),
                        "product_name", get(store.find("products", "id", get(line, "product")), "name"),
                        "product_id", get(line, "product"), "serialno", get(line, "serial"),
                        "stock", String.valueOf(items.size()), "isarray", serials.isEmpty() ? "0" : "1");
                row.add("serial_data", Store.array(serials));
                lines.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("sales", Store.array(headers));
            data.add("product_data", Store.array(lines));
            return data;
        });

        // {"id","date","sale_id","yrid","company","userid","gid","fromlc","data":[{"product_id","serial_no"}]}:
        // gives each line without a serial the chosen item of branch fromlc (taken out of stock), and the
        // sale a new DC number.
        service.register("addDC.php", request -> {
            JsonObject sale = sale(store, get(request, "sale_id"));
            if (!get(sale, "dcno").equals("0")) {
                throw new Refusal("DC already made for this sale");
            }
            Map<JsonObject, JsonObject> chosen = new LinkedHashMap<>();
            List<JsonObject> open = store.where("salelines", l -> get(l, "sale").equals(get(sale, "id"))
                    && get(l, "serial").isEmpty());
            for (JsonElement element : request.getAsJsonArray("data")) {
                JsonObject entry = element.getAsJsonObject();
                String product = get(entry, "product_id");
                String serial = get(entry, "serial_no").trim();
                if (!store.where("salelines", l -> get(l, "sale").equals(get(sale, "id"))
                        && get(l, "serial").equals(serial)).isEmpty()) {
                    continue;
                }
                JsonObject line = open.stream().filter(l -> get(l, "product").equals(product)
                        && !chosen.containsKey(l)).findFirst().orElse(null);
                JsonObject item = inStock(store, product, get(request, "fromlc")).stream()
                        .filter(s -> get(s, "serial").equalsIgnoreCase(serial)
                                && !chosen.containsValue(s)).findFirst().orElse(null);
                if (line == null || item == null) {
                    throw new Refusal("Serial " + serial + " is not in stock for this sale");
                }
                chosen.put(line, item);
            }
            if (chosen.size() < open.size()) {
                throw new Refusal("A serial is missing for a product of this sale");
            }
            chosen.forEach((line, item) -> {
                line.addProperty("serial", get(item, "serial"));
                line.addProperty("batch", get(item, "batch"));
                item.addProperty("sold", "1");
            });
            int dcno = 0;
            for (JsonObject dc : store.rows("dcs")) {
                dcno = Math.max(dcno, (int) Store.number(get(dc, "dcno")));
            }
            String number = String.valueOf(dcno + 1);
            store.insert("dcs", Store.row("dcno", number, "sale", get(sale, "id"), "date", Store.today(),
                    "gid", get(request, "gid"), "userid", get(request, "userid")));
            sale.addProperty("dcno", number);
            service.message("DC " + number + " saved");
            return null;
        });

        // {"serialno"}: the sold item with that serial: sale date, product, warranty months and the
        // days since the sale.
        service.register("getAccWarrantydata.php", request -> {
            List<JsonObject> products = new ArrayList<>();
            String serial = get(request, "serialno").trim();
            for (JsonObject line : store.where("salelines", l -> !serial.isEmpty()
                    && get(l, "serial").equalsIgnoreCase(serial))) {
                JsonObject sale = store.find("sales", "id", get(line, "sale"));
                JsonObject product = store.find("products", "id", get(line, "product"));
                products.add(Store.row("date", get(sale, "date"), "name", get(product, "name"),
                        "warranty", get(product, "warranty"),
                        "interval", String.valueOf(Store.daysSince(get(sale, "date")))));
            }
            JsonObject data = new JsonObject();
            data.add("product", Store.array(products));
            return data;
        });
    }

    /** The sale of that id; refused when there is none. */
    private static JsonObject sale(Store store, String id) {
        JsonObject sale = store.find("sales", "id", id);
        if (sale == null) {
            throw new Refusal("Unknown sale");
        }
        return sale;
    }

    /** The items of the product in stock in the branch. */
    private static List<JsonObject> inStock(Store store, String product, String gid) {
        return store.where("stock", s -> CatalogEndpoints.inStock(s) && get(s, "product").equals(product)
                && get(s, "gid").equals(gid));
    }
}
