// Part of the stand-in for the app's PHP web service: one answerable request file (e.g. login.php).
package webservice;

import com.google.gson.JsonObject;

/**
 * Answers one request. Returns the reply's "data" object, or null for a reply without data.
 * Throws {@link Refusal} to answer status "error" with its message.
 */
@FunctionalInterface
public interface Endpoint {
    JsonObject handle(JsonObject request);
}
