// Part of the stand-in for the app's PHP web service: the in-memory tables, seeded from seed.json.
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables of rows. A row is a JsonObject whose values are strings; every table has an "id" column.
 * The seed is an object of tables (arrays of rows); top-level keys that are not arrays are notes.
 * A seed value "today" or "today-N" is replaced by that date (dd-MM-yyyy) when the seed is loaded.
 */
public class Store {
    /** Dates are kept and answered as dd-MM-yyyy; requests may send them unpadded (d-M-yyyy). */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter LOOSE_DATE = DateTimeFormatter.ofPattern("d-M-uuuu");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Reads a seed (an object of tables) into a new store. */
    public static Store load(InputStream seed) {
        JsonObject root = JsonParser.parseReader(
                new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store();
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            if (!table.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = store.rows(table.getKey());
            for (JsonElement element : table.getValue().getAsJsonArray()) {
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> cell : element.getAsJsonObject().entrySet()) {
                    row.addProperty(cell.getKey(), seedValue(cell.getValue().getAsString(), today));
                }
                rows.add(row);
            }
        }
        return store;
    }

    private static String seedValue(String value, LocalDate today) {
        if (value.equals("today")) {
            return formatDate(today);
        }
        if (value.matches("today-\\d+")) {
            return formatDate(today.minusDays(Long.parseLong(value.substring(6))));
        }
        return value;
    }

    /** The live rows of a table (an empty table is created when missing). */
    public List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    /** The first row whose column equals the value, or null. */
    public JsonObject find(String table, String column, String value) {
        for (JsonObject row : rows(table)) {
            if (get(row, column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose column equals the value. */
    public List<JsonObject> where(String table, String column, String value) {
        return where(table, row -> get(row, column).equals(value));
    }

    /** The rows that pass the test. */
    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** One more than the largest numeric id of the table ("1" for an empty table). */
    public String nextId(String table) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(get(row, "id")));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds the row, giving it the next id when it has none; returns the row. */
    public JsonObject insert(String table, JsonObject row) {
        if (get(row, "id").isEmpty()) {
            row.addProperty("id", nextId(table));
        }
        rows(table).add(row);
        return row;
    }

    /** Removes the row with that id; true when one was removed. */
    public boolean delete(String table, String id) {
        return rows(table).removeIf(row -> get(row, "id").equals(id));
    }

    // ---- small helpers for endpoint groups ----

    /** The value as text; "" when the key is missing or null. Works for rows and requests. */
    public static String get(JsonObject object, String key) {
        if (object == null) {
            return "";
        }
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A new row from pairs: row("id", "1", "name", "Anil"). */
    public static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** A new object with only the named columns of the row (missing ones as ""). */
    public static JsonObject pick(JsonObject row, String... columns) {
        JsonObject picked = new JsonObject();
        for (String column : columns) {
            picked.addProperty(column, get(row, column));
        }
        return picked;
    }

    /** The objects as a JSON array. */
    public static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /** Text to number; "" or non-numeric text counts as 0. */
    public static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as "0.00". */
    public static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** Parses d-M-yyyy, padded or not; null when it is not such a date. */
    public static LocalDate parseDate(String text) {
        try {
            return LocalDate.parse(text.trim(), LOOSE_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A date as dd-MM-yyyy. */
    public static String formatDate(LocalDate date) {
        return date.format(DATE);
    }

    /** Today as dd-MM-yyyy. */
    public static String today() {
        return formatDate(LocalDate.now());
    }

    /** Whole days from the date to today (0 for a date that cannot be read). */
    public static long daysSince(String date) {
        LocalDate day = parseDate(date);
        return day == null ? 0 : ChronoUnit.DAYS.between(day, LocalDate.now());
    }

    /** True when both texts are the same date (either may be padded or not). */
    public static boolean sameDate(String a, String b) {
        LocalDate day = parseDate(a);
        return day != null && day.equals(parseDate(b));
    }
}
