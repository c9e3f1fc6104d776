// Part of the stand-in for the app's PHP web service: GST and non-GST sales and their report.
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static webservice.Store.get;

/** getParty.php, getPromoters.php, getBankLedger.php, addSale.php, getSale.php. */
public final class SaleEndpoints {
    private SaleEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"mobile","gid","year","month"}: the customer with that mobile number ([] when unknown),
        // with the discount allowance "amount" and the discount already used "disamt".
        service.register("getParty.php", request -> {
            List<JsonObject> customers = new ArrayList<>();
            for (JsonObject customer : store.where("customers", "mobile", get(request, "mobile"))) {
                JsonObject row = Store.pick(customer, "id", "gsttin", "address");
                row.addProperty("partyname", get(customer, "name"));
                row.addProperty("amount", Store.money(Store.number(get(customer, "amount"))));
                row.addProperty("disamt", Store.money(Store.number(get(customer, "disamt"))));
                customers.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("customer", Store.array(customers));
            return data;
        });

        // {"gid"}: the promoters of the branch.
        service.register("getPromoters.php", request -> {
            List<JsonObject> promoters = new ArrayList<>();
            for (JsonObject promoter : store.where("promoters", "gid", get(request, "gid"))) {
                promoters.add(Store.pick(promoter, "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("promoter", Store.array(promoters));
            return data;
        });

        // {"type","gid","company"}: the branch's ledgers of that type (F card, C online, E bank).
        service.register("getBankLedger.php", request -> {
            List<JsonObject> ledgers = new ArrayList<>();
            for (JsonObject ledger : store.where("ledgers", "gid", get(request, "gid"))) {
                if (get(ledger, "type").equals(get(request, "type"))) {
                    ledgers.add(Store.pick(ledger, "id", "partyname", "type"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("customer", Store.array(ledgers));
            return data;
        });

        // The sale with its lines ("data") and payments ("paydata"). A new customer (custid "0") is
        // created; every sold serial leaves the branch's stock; the lines' discounts count as used.
        service.register("addSale.php", request -> {
            String gid = get(request, "gid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement line : request.getAsJsonArray("data")) {
                String serial = get(line.getAsJsonObject(), "serial_no");
                JsonObject item = null;
                for (JsonObject s : store.where("stock", "serial", serial)) {
                    if (CatalogEndpoints.inStock(s) && get(s, "gid").equals(gid)) {
                        item = s;
                    }
                }
                if (item == null) {
                    throw new Refusal("Serial No. " + serial + " is not in stock");
                }
                items.add(item);
            }
            JsonObject customer = store.find("customers", "id", get(request, "custid"));
            if (customer == null) {
                customer = store.insert("customers", Store.row("mobile", get(request, "mobile"),
                        "name", get(request, "name"), "gsttin", get(request, "gsttin"),
                        "address", get(request, "address"), "amount", "0", "disamt", "0"));
            }
            String saleId = store.nextId("sales");
            double discount = 0;
            for (JsonElement element : request.getAsJsonArray("data")) {
                JsonObject line = element.getAsJsonObject();
                discount += Store.number(get(line, "discount"));
                store.insert("salelines", Store.row("sale", saleId, "product", get(line, "product_id"),
                        "quantity", get(line, "quantity"), "serial", get(line, "serial_no"),
                        "batch", get(line, "batch"), "rate", get(line, "rate"), "mop", get(line, "mop"),
                        "gstrate", get(line, "gstrate"), "discount", get(line, "discount"),
                        "subtotal", get(line, "subtotal"), "gst", get(line, "gst"),
                        "gstamt", get(line, "gstamt"), "amt", get(line, "amt"), "freeqty", get(line, "freeqty")));
            }
            for (JsonElement element : request.getAsJsonArray("paydata")) {
                JsonObject pay = Store.pick(element.getAsJsonObject(),
                        "payment_type", "paid", "cardpay", "tranxid", "sub_type");
                pay.addProperty("sale", saleId);
                store.insert("payments", pay);
            }
            for (JsonObject item : items) {
                item.addProperty("sold", "1");
            }
            customer.addProperty("disamt", Store.money(Store.number(get(customer, "disamt")) + discount));
            String total = Store.money(Store.number(get(request, "ngtotal")));
            store.insert("sales", Store.row("id", saleId, "saleno", saleId, "yearid", "1",
                    "date", Store.today(), "gid", gid, "company", get(request, "company_id"),
                    "custid", get(customer, "id"), "promoter", get(request, "promoter"),
                    "userid", get(request, "userid"),
                    "subtotal", Store.money(Store.number(get(request, "ngsubtotal"))),
                    "gst", Store.money(Store.number(get(request, "nggst"))),
                    "discount", Store.money(discount), "total", total, "dcno", "0"));
            service.message("Sale saved");
            JsonObject data = new JsonObject();
            data.addProperty("saleid", saleId);
            data.addProperty("partname", get(customer, "name"));
            data.addProperty("totalamt", total);
            return data;
        });

        // {"gid","company_id","date"}: the branch's sales of that company on that date (d-M-yyyy).
        service.register("getSale.php", request -> {
            JsonObject branch = AccountEndpoints.branch(store, request);
            List<JsonObject> sales = new ArrayList<>();
            for (JsonObject sale : store.where("sales", "gid", get(branch, "id"))) {
                if (!get(sale, "company").equals(get(request, "company_id"))
                        || !Store.sameDate(get(sale, "date"), get(request, "date"))) {
                    continue;
                }
                List<String> serials = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (JsonObject line : store.where("salelines", "sale", get(sale, "id"))) {
                    if (!get(line, "serial").isEmpty()) {
                        serials.add(get(line, "serial"));
                    }
                    names.add(get(store.find("products", "id", get(line, "product")), "name"));
                }
                JsonObject row = Store.pick(sale, "id", "saleno", "date", "total");
                row.addProperty("year", get(sale, "yearid"));
                row.addProperty("customer", get(store.find("customers", "id", get(sale, "custid")), "name"));
                row.addProperty("serialno", String.join(", ", serials));
                row.addProperty("name", String.join(", ", names));
                row.addProperty("branch", get(branch, "title"));
                sales.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("sales", Store.array(sales));
            return data;
        });
    }
}
