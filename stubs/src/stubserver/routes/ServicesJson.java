// Stand-in for the app's backend (not here): small JSON helpers the routes share.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer;

final class ServicesJson {

    private ServicesJson() {
    }

    /** A parameter holding a JSON object, sent either as an object or as JSON text; null when absent. */
    static JsonObject object(StubServer.Call call, String name) {
        JsonElement value = call.params.get(name);
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonPrimitive()) value = JsonParser.parseString(value.getAsString());
        return value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** A required parameter; a missing one answers with an error. */
    static String required(StubServer.Call call, String name) throws StubServer.Failure {
        String value = call.param(name);
        if (value == null || value.isEmpty()) throw new StubServer.Failure(400, "Missing " + name);
        return value;
    }

    /** The member of a collection whose field equals value (compared as text), or null. */
    static JsonObject find(JsonArray list, String field, String value) {
        if (list == null || value == null) return null;
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            JsonElement id = item.get(field);
            if (id != null && !id.isJsonNull() && id.getAsString().equals(value)) return item;
        }
        return null;
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static double number(JsonObject object, String field) {
        String value = text(object, field);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static String money(String symbol, double amount) {
        return String.format(java.util.Locale.US, "%s%.2f", symbol == null ? "" : symbol, amount);
    }
}
