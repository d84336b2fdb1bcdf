// Stand-in for the app's backend (not here): the start-up endpoints (theme, client buildings, walkthrough,
// building data, e-mail validation, roles). These answer with their values at the top level, the
// way the app's parsers read them.
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class AppRoutes {

    private AppRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getClientTheme", call -> {
            JsonObject answer = new JsonObject();
            JsonElement theme = call.store.get("theme");
            if (!String.valueOf(call.store.get("client_id").getAsString()).equals(call.param("clientid"))) {
                answer.addProperty("status", "error");
                answer.addProperty("msg", "Unknown client " + call.param("clientid"));
            } else {
                answer.addProperty("status", "success");
                answer.addProperty("msg", "");
                answer.add("data", theme);
            }
            return new StubServer.Raw(200, answer);
        });
        server.register("getClientBuildings", call -> {
            JsonObject answer = new JsonObject();
            if (call.param("userkey") == null || call.param("userkey").isEmpty()) {
                answer.addProperty("status", "error");
                answer.addProperty("message", "No device key");
            } else {
                String token = "token-" + call.param("userkey");
                JsonObject user = new JsonObject();
                user.addProperty("authToken", token);
                user.addProperty("userkey", call.param("userkey"));
                call.store.list("users").add(user);
                answer.addProperty("status", "success");
                answer.addProperty("message", "");
                answer.addProperty("authToken", token);
            }
            return new StubServer.Raw(200, answer);
        });
        server.register("getWalkthrough", call -> new StubServer.Raw(200, call.store.get("walkthrough")));
        server.register("getBuildingData", call -> new StubServer.Raw(200, flat(call.store.get("building"))));
        server.register("getEmailValidationStatus", call -> new StubServer.Raw(200, flat(call.store.get("auth"))));
        server.register("getUserRoles", call -> new StubServer.Raw(200, flat(call.store.get("auth"))));
    }

    private static JsonObject flat(JsonElement values) {
        JsonObject answer = values.getAsJsonObject().deepCopy();
        if (!answer.has("status")) answer.addProperty("status", "success");
        if (!answer.has("message")) answer.addProperty("message", "");
        return answer;
    }
}
