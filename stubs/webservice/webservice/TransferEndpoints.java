// Part of the stand-in for the app's PHP web service: stock transfers between branches and their acceptance.
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static webservice.Store.get;

/**
 * getAccToStock.php, addAccstkissue.php, getAccPendingAccept.php, getAccPendingStockData.php,
 * getAccGenerateAcceptList.php. A transfer (table transfers, lines in transferlines) is pending while
 * its status is "0"; its items carry its id in stock.transfer and are in nobody's stock meanwhile.
 */
public final class TransferEndpoints {
    private TransferEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"gid"}: the other branches stock can be sent to.
        service.register("getAccToStock.php", request -> {
            String gid = get(AccountEndpoints.branch(store, request), "id");
            List<JsonObject> locations = new ArrayList<>();
            for (JsonObject branch : store.rows("branches")) {
                if (!get(branch, "id").equals(gid)) {
                    locations.add(Store.pick(branch, "id", "title"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("locationstoStock", Store.array(locations));
            return data;
        });

        // Without "doc" or with "doc" "5": a new transfer of the listed serials from "fromlocation" to
        // "tolocation". With "doc" "6": the receiver accepts the pending transfer "stkno".
        service.register("addAccstkissue.php", request -> {
            if (get(request, "doc").equals("6")) {
                accept(service, store, request);
            } else {
                send(service, store, request);
            }
            return null;
        });

        // {"gid","from","to","billno"}: transfers still pending for branch gid, dated from..to
        // (d-M-yyyy), optionally only the one bill number.
        service.register("getAccPendingAccept.php", request -> {
            LocalDate from = Store.parseDate(get(request, "from"));
            LocalDate to = Store.parseDate(get(request, "to"));
            if (from == null || to == null) {
                throw new Refusal("Select valid dates");
            }
            String billno = get(request, "billno");
            List<JsonObject> pending = new ArrayList<>();
            for (JsonObject transfer : store.where("transfers", "tolc", get(request, "gid"))) {
                LocalDate date = Store.parseDate(get(transfer, "date"));
                if (!get(transfer, "status").equals("0") || date == null || date.isBefore(from)
                        || date.isAfter(to) || (!billno.isEmpty() && !get(transfer, "billno").equals(billno))) {
                    continue;
                }
                JsonObject row = Store.pick(transfer, "id", "date", "billno");
                row.addProperty("company", get(store.find("companies", "id", get(transfer, "company")), "name"));
                row.addProperty("fromlc", title(store, get(transfer, "fromlc")));
                row.addProperty("tolc", title(store, get(transfer, "tolc")));
                pending.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("data", Store.array(pending));
            return data;
        });

        // {"id"}: the header of a transfer: locations by name and id, handover name and company.
        service.register("getAccPendingStockData.php", request -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject transfer = store.find("transfers", "id", get(request, "id"));
            if (transfer != null) {
                JsonObject row = Store.row(
                        "fromlc", title(store, get(transfer, "fromlc")),
                        "tolc", title(store, get(transfer, "tolc")),
                        "handover", get(transfer, "handover"),
                        "fromid", get(transfer, "fromlc"),
                        "toid", get(transfer, "tolc"),
                        "gid", get(transfer, "fromlc"),
                        "company", get(transfer, "company"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("transferdata", Store.array(rows));
            return data;
        });

        // {"id"}: the items of a transfer.
        service.register("getAccGenerateAcceptList.php", request -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject line : store.where("transferlines", "transfer", get(request, "id"))) {
                JsonObject product = store.find("products", "id", get(line, "product"));
                items.add(Store.row("prodid", get(line, "product"), "name", get(product, "name"),
                        "serialno", get(line, "serial")));
            }
            JsonObject data = new JsonObject();
            data.add("produtcdetails", Store.array(items));
            return data;
        });
    }

    private static void send(WebService service, Store store, JsonObject request) {
        String from = get(request, "fromlocation");
        String to = get(request, "tolocation");
        if (store.find("branches", "id", from) == null || store.find("branches", "id", to) == null
                || from.equals(to)) {
            throw new Refusal("Select valid locations");
        }
        JsonArray lines = request.has("data") && request.get("data").isJsonArray()
                ? request.getAsJsonArray("data") : new JsonArray();
        if (lines.size() == 0) {
            throw new Refusal("No items to transfer");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement line : lines) {
            String serial = get(line.getAsJsonObject(), "serialkey");
            JsonObject item = null;
            for (JsonObject candidate : store.where("stock", "serial", serial)) {
                if (CatalogEndpoints.inStock(candidate) && get(candidate, "gid").equals(from)) {
                    item = candidate;
                }
            }
            if (item == null || items.contains(item)) {
                throw new Refusal("Serial " + serial + " is not in stock at " + title(store, from));
            }
            items.add(item);
        }
        String id = store.nextId("transfers");
        store.insert("transfers", Store.row("id", id,
                "billno", String.format("TRF-%04d", Long.parseLong(id)),
                "date", Store.today(), "fromlc", from, "tolc", to,
                "company", get(request, "company_id"), "handover", get(request, "handovername"),
                "userid", get(request, "userid"), "status", "0", "acceptdate", ""));
        for (JsonObject item : items) {
            store.insert("transferlines", Store.row("transfer", id, "product", get(item, "product"),
                    "serial", get(item, "serial")));
            item.addProperty("transfer", id);
        }
        service.message("Stock transferred");
    }

    private static void accept(WebService service, Store store, JsonObject request) {
        JsonObject transfer = store.find("transfers", "id", get(request, "stkno"));
        if (transfer == null || !get(transfer, "status").equals("0")) {
            throw new Refusal("This transfer is not pending");
        }
        if (!get(transfer, "tolc").equals(get(request, "gid"))) {
            throw new Refusal("This transfer is for " + title(store, get(transfer, "tolc")));
        }
        for (JsonObject line : store.where("transferlines", "transfer", get(transfer, "id"))) {
            for (JsonObject item : store.where("stock", "transfer", get(transfer, "id"))) {
                if (get(item, "serial").equals(get(line, "serial"))) {
                    item.addProperty("gid", get(transfer, "tolc"));
                    item.addProperty("transfer", "");
                }
            }
        }
        transfer.addProperty("status", "1");
        transfer.addProperty("acceptdate", Store.today());
        service.message("Stock accepted");
    }

    private static String title(Store store, String gid) {
        return get(store.find("branches", "id", gid), "title");
    }
}
