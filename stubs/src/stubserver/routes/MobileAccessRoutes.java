// Stand-in for the app's backend (not here): the mobile access endpoints (contact support,
// whether the user has a Proxy account, the QR access codes, the Openpath mobile token).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;
import stubserver.StubServer.Failure;

public final class MobileAccessRoutes {
    private MobileAccessRoutes() {
    }

    public static void register(StubServer server) {
        // A help request for building access (also the Gallagher, Openpath, Proxy and Dallanex access requests,
        // told apart by error_code): kept, and answered with its id.
        server.register("requestBuildingAccessHelp", call -> {
            String comment = call.param("comment");
            if (comment == null || comment.trim().isEmpty()) throw new Failure(400, "Please add a comment");
            JsonObject request = new JsonObject();
            request.addProperty("id", call.store.nextId());
            request.addProperty("comment", comment);
            request.addProperty("error_code", call.param("error_code"));
            request.addProperty("error_message", call.param("error_message"));
            JsonElement ids = call.params.get("id_array");
            request.add("id_array", ids == null ? new JsonObject() : ids);
            call.store.list("accessHelpRequests").add(request);
            return request;
        });
        server.register("proxyIsUser", call -> {
            JsonObject answer = new JsonObject();
            answer.add("is_user", call.store.get("proxy_user"));
            answer.add("token", call.store.get("proxy_token"));
            return answer;
        });
        server.register("getMobileAccess", call -> {
            JsonArray codes = call.store.list("qr_codes");
            if ("1".equals(call.param("refresh"))) {
                // A refresh issues each code anew.
                for (JsonElement code : codes) {
                    code.getAsJsonObject().addProperty("code", "QR-" + call.store.nextId());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("codes", codes);
            return answer;
        });
        // The integration endpoint's Openpath request: the building's mobile token.
        IntegrationRoutes.handler("getMobileToken", call -> {
            String type = call.param("integrationType");
            if (!"Openpath".equals(type)) {
                throw new Failure(400, "Unknown integration " + type);
            }
            JsonObject tokens = call.store.get("openpathTokens").getAsJsonObject();
            String buildingId = call.param("buildingId");
            if (buildingId == null || !tokens.has(buildingId)) {
                throw new Failure(404, "Openpath is not set up for this building");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token", tokens.get(buildingId).getAsString());
            return answer;
        });
    }

    private static JsonObject object(StubServer.Call call, String name) {
        JsonElement value = call.store.get(name);
        if (value == null || !value.isJsonObject()) {
            value = new JsonObject();
            call.store.put(name, value);
        }
        return value.getAsJsonObject();
    }
}
