// Part of the stand-in for the app's PHP web service: what several screens look up alike.
package webservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static webservice.Store.get;

/** getCompany.php, getAccCategory.php, getProductByBarcode.php. */
public final class CatalogEndpoints {
    private CatalogEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // The two companies ("1" GST, "2" non-GST) with their logo paths under the base URL.
        service.register("getCompany.php", request -> {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject company : store.rows("companies")) {
                companies.add(Store.pick(company, "id", "name", "image"));
            }
            JsonObject data = new JsonObject();
            data.add("company", Store.array(companies));
            return data;
        });

        service.register("getAccCategory.php", request -> {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject category : store.rows("categories")) {
                categories.add(Store.pick(category, "id", "name", "status"));
            }
            JsonObject data = new JsonObject();
            data.add("categories", Store.array(categories));
            return data;
        });

        // {"barcode","company","gid"}: the items in stock with that serial number, in branch gid (any
        // branch when gid is not sent) and of that company ("" any). "stock" counts the product's items
        // in stock there.
        service.register("getProductByBarcode.php", request -> {
            String gid = get(request, "gid");
            String company = get(request, "company");
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject item : store.where("stock", "serial", get(request, "barcode"))) {
                if (!inStock(item) || (!gid.isEmpty() && !get(item, "gid").equals(gid))
                        || (!company.isEmpty() && !get(item, "company").equals(company))) {
                    continue;
                }
                JsonObject product = store.find("products", "id", get(item, "product"));
                long count = store.where("stock", s -> inStock(s) && get(s, "product").equals(get(item, "product"))
                        && get(s, "gid").equals(get(item, "gid"))).size();
                JsonObject row = Store.pick(product, "id", "pcode", "name", "rate", "cgst", "igst");
                row.addProperty("serialno", get(item, "serial"));
                row.addProperty("batch", get(item, "batch"));
                row.addProperty("company", get(item, "company"));
                row.addProperty("stock", String.valueOf(count));
                products.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("product", Store.array(products));
            return data;
        });
    }

    /** Not sold and not on its way to another branch. */
    static boolean inStock(JsonObject item) {
        return get(item, "sold").equals("0") && get(item, "transfer").isEmpty();
    }
}
