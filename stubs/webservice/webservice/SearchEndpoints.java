// Part of the stand-in for the app's PHP web service: stock search, stock ageing and the product lookups.
package webservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static webservice.Store.get;

/**
 * getAccSubcategory.php, getAccProductCompany.php, getAccModel.php, getAccBrands.php,
 * getAccProductList.php, getAccStockSearch.php, getAccStockSearchNew.php, getAccProductage.php.
 */
public final class SearchEndpoints {
    private SearchEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"cat_id"}: the subcategories of a category.
        service.register("getAccSubcategory.php", request -> {
            List<JsonObject> subcategories = new ArrayList<>();
            for (JsonObject row : store.where("subcategories", "category", get(request, "cat_id"))) {
                subcategories.add(Store.pick(row, "id", "subcategory"));
            }
            JsonObject data = new JsonObject();
            data.add("subcategories", Store.array(subcategories));
            return data;
        });

        // {"cat_id"}: the product companies (manufacturers) that have products in the category.
        service.register("getAccProductCompany.php", request -> {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject company : store.rows("productcompanies")) {
                if (!store.where("products", p -> get(p, "category").equals(get(request, "cat_id"))
                        && get(p, "pcompany").equals(get(company, "id"))).isEmpty()) {
                    companies.add(Store.pick(company, "id", "name"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("companies", Store.array(companies));
            return data;
        });

        // {"cat_id","comp_id","statuscode":"2"}: the category's models of a product company;
        // {"cat_id","subcat_id","statuscode":"1"}: the category's models of a subcategory.
        service.register("getAccModel.php", request -> {
            String column = get(request, "statuscode").equals("1") ? "subcategory" : "pcompany";
            String value = get(request, column.equals("subcategory") ? "subcat_id" : "comp_id");
            List<JsonObject> models = new ArrayList<>();
            for (JsonObject model : store.where("models", m -> get(m, "category").equals(get(request, "cat_id"))
                    && get(m, column).equals(value))) {
                models.add(Store.pick(model, "id", "modelcode"));
            }
            JsonObject data = new JsonObject();
            data.add("models", Store.array(models));
            return data;
        });

        // The brands of the matching products. "brandstatus" "1": products of category cat_id, and when
        // sent, of product company comp_id and of the model whose code is "modelcode"; "brandstatus"
        // "2": products of cat_id, subcategory subcat_id and model id "modelcode".
        service.register("getAccBrands.php", request -> {
            Predicate<JsonObject> match;
            if (get(request, "brandstatus").equals("2")) {
                match = p -> get(p, "subcategory").equals(get(request, "subcat_id"))
                        && get(p, "model").equals(get(request, "modelcode"));
            } else {
                String company = get(request, "comp_id");
                String code = get(request, "modelcode");
                JsonObject model = store.find("models", "modelcode", code);
                match = p -> (company.isEmpty() || get(p, "pcompany").equals(company))
                        && (code.isEmpty() || get(p, "model").equals(get(model, "id")));
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject brand : store.rows("brands")) {
                if (!store.where("products", p -> get(p, "category").equals(get(request, "cat_id"))
                        && get(p, "brand").equals(get(brand, "id")) && match.test(p)).isEmpty()) {
                    brands.add(Store.pick(brand, "id", "name"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("brands", Store.array(brands));
            return data;
        });

        // {"cat_id","brand_id"}: the products of a category and brand.
        service.register("getAccProductList.php", request -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject product : store.where("products", p -> get(p, "category").equals(get(request, "cat_id"))
                    && get(p, "brand").equals(get(request, "brand_id")))) {
                products.add(Store.pick(product, "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("productlist", Store.array(products));
            return data;
        });

        // {"productid"}: how many items of the product each location has in stock.
        service.register("getAccStockSearch.php", request -> {
            JsonObject data = new JsonObject();
            data.add("productstock", Store.array(stockPerLocation(store,
                    p -> get(p, "id").equals(get(request, "productid")))));
            return data;
        });

        // {"cat_id","comp_id","model_id","brand_id"}: the same for every product that matches the ids
        // sent ("" or "0" matches any).
        service.register("getAccStockSearchNew.php", request -> {
            JsonObject data = new JsonObject();
            data.add("productstockdata", Store.array(stockPerLocation(store,
                    p -> matches(request, "cat_id", p, "category") && matches(request, "comp_id", p, "pcompany")
                            && matches(request, "model_id", p, "model") && matches(request, "brand_id", p, "brand"))));
            return data;
        });

        // {"serialno"}: the product of the item in stock with that serial and the days since it came in.
        service.register("getAccProductage.php", request -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject item : store.where("stock", "serial", get(request, "serialno"))) {
                if (CatalogEndpoints.inStock(item)) {
                    JsonObject product = store.find("products", "id", get(item, "product"));
                    products.add(Store.row("name", get(product, "name"),
                            "day", String.valueOf(Store.daysSince(get(item, "date"))),
                            "serialno", get(item, "serial")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("product", Store.array(products));
            return data;
        });
    }

    private static boolean matches(JsonObject request, String key, JsonObject product, String column) {
        String id = get(request, key);
        return id.isEmpty() || id.equals("0") || get(product, column).equals(id);
    }

    /** One row per location that has items of the matching products in stock: title and count. */
    private static List<JsonObject> stockPerLocation(Store store, Predicate<JsonObject> product) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject branch : store.rows("branches")) {
            long count = store.where("stock", item -> CatalogEndpoints.inStock(item)
                    && get(item, "gid").equals(get(branch, "id"))
                    && product.test(store.find("products", "id", get(item, "product")))).size();
            if (count > 0) {
                rows.add(Store.row("title", get(branch, "title"), "stock", String.valueOf(count)));
            }
        }
        return rows;
    }
}
