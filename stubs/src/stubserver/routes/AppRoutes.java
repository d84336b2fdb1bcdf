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
        server.register("getBuildingData", call -> {
            // The user is the one the request's token belongs to, as registered and as last saved.
            JsonObject answer = flat(call.store.get("building"));
            JsonObject user = HomeRoutes.user(call);
            if (user == null) user = new JsonObject();
            answer.add("userFirstName", user.get("first_name"));
            answer.add("userLastName", user.get("last_name"));
            answer.add("userMobileNumber", user.get("mobile"));
            answer.add("userEmail", user.get("email"));
            for (JsonElement tenant : answer.getAsJsonArray("tenantList")) {
                if (tenant.getAsJsonObject().get("companyID").equals(user.get("tenant_id"))) {
                    answer.add("tenant", tenant.getAsJsonObject().get("companyDisplayName"));
                }
            }
            return new StubServer.Raw(200, answer);
        });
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
