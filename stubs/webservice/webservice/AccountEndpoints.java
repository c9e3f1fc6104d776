// Part of the stand-in for the app's PHP web service: sign-in, dashboard totals, the user's location.
package webservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static webservice.Store.get;

/** login.php, getDashboardData.php, getAccStock.php. */
public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static void register(WebService service) {
        Store store = service.store();

        // {"username","password",...}: the user whose name and password match.
        service.register("login.php", request -> {
            JsonObject user = store.find("users", "username", get(request, "username"));
            if (user == null || !get(user, "password").equals(get(request, "password"))) {
                throw new Refusal("Invalid username or password");
            }
            if (!get(user, "status").equals("1")) {
                throw new Refusal("User is not active");
            }
            service.message("Login successful");
            JsonObject data = Store.pick(user, "gid", "utype", "name", "email", "status", "group_id");
            data.addProperty("userid", get(user, "id"));
            return data;
        });

        // {"gid"}: the branch's sale totals, GST (company "1") and non-GST (company "2").
        service.register("getDashboardData.php", request -> {
            String gid = branch(store, request).get("id").getAsString();
            double gst = 0;
            double regular = 0;
            for (JsonObject sale : store.where("sales", "gid", gid)) {
                if (get(sale, "company").equals("1")) {
                    gst += Store.number(get(sale, "total"));
                } else if (get(sale, "company").equals("2")) {
                    regular += Store.number(get(sale, "total"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("shyamtotal", Store.money(gst));
            data.addProperty("regulartotal", Store.money(regular));
            return data;
        });

        // {"gid"}: the locations stock can be taken from: the user's own branch (none for an unknown gid).
        service.register("getAccStock.php", request -> {
            List<JsonObject> locations = new ArrayList<>();
            for (JsonObject branch : store.where("branches", "id", get(request, "gid"))) {
                locations.add(Store.pick(branch, "id", "title"));
            }
            JsonObject data = new JsonObject();
            data.add("locations", Store.array(locations));
            return data;
        });
    }

    /** The branch named by the request's "gid"; refused when there is none. */
    static JsonObject branch(Store store, JsonObject request) {
        JsonObject branch = store.find("branches", "id", get(request, "gid"));
        if (branch == null) {
            throw new Refusal("Unknown location");
        }
        return branch;
    }
}
