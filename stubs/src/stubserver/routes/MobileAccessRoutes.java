// Stand-in for the app's backend (not here): the mobile access endpoints (contact support, Gallagher door, Proxy
// user check, the Openpath mobile token, the Dallanex setting and reset-PIN code).
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import stubserver.StubServer;
import stubserver.StubServer.Failure;

public final class MobileAccessRoutes {
    private static final SecureRandom random = new SecureRandom();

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
        server.register("gallagherSpacesOpenDoor", call -> {
            String jwt = call.param("jwt");
            if (jwt == null || jwt.split("\\.").length != 3) throw new Failure(400, "Invalid door token");
            JsonObject opened = new JsonObject();
            opened.addProperty("id", call.store.nextId());
            opened.addProperty("jwt", jwt);
            call.store.list("gallagherDoorsOpened").add(opened);
            return opened;
        });
        // A Gallagher invitation, by its code: the credential SDK fetches it (GET, answered as it is, without the
        // envelope), then posts the credentials it registered for it (POST), which uses the invitation up.
        server.register("gallagherInvitation", call -> {
            String code = call.param("code");
            JsonObject invitations = object(call, "gallagherInvitations");
            if (code == null || !invitations.has(code)) {
                return new StubServer.Raw(404, "{\"error\":\"Unknown invitation\"}");
            }
            if ("GET".equals(call.verb)) return new StubServer.Raw(200, invitations.get(code));
            JsonObject registered = new JsonObject();
            registered.addProperty("code", code);
            registered.add("invitation", invitations.remove(code));
            registered.add("credentials", call.params.get("credentials"));
            call.store.list("gallagherCredentials").add(registered);
            return new StubServer.Raw(200, "{}");
        });
        // Whether the user is a Proxy user, and the token to sign in with when the server holds one.
        server.register("proxyIsUser", call -> call.store.get("proxyUser"));
        // Integrations: the Openpath mobile token of the building.
        server.register("integration", call -> {
            String type = call.param("integrationType");
            String request = call.param("requestType");
            if (!"Openpath".equals(type) || !"getMobileToken".equals(request)) {
                throw new Failure(400, "Unknown integration request " + type + "/" + request);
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
        // A user setting, e.g. setting=dallanex value=false when the user may not use Dallanex.
        server.register("updateUserSetting", call -> {
            String setting = call.param("setting");
            if (setting == null) throw new Failure(400, "No setting");
            JsonObject settings = settings(call);
            settings.addProperty(setting, call.param("value"));
            return settings;
        });
        // A reset-PIN code for the purpose, sent to the user (kept in the store's pinCodes), then checked once.
        server.register("getPin", call -> {
            String purpose = purpose(call);
            String code = String.format("%06d", random.nextInt(1_000_000));
            JsonObject codes = object(call, "pinCodes");
            codes.addProperty(purpose, code);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return answer;
        });
        server.register("validatePin", call -> {
            String purpose = purpose(call);
            JsonObject codes = object(call, "pinCodes");
            String pin = call.param("pin");
            boolean valid = codes.has(purpose) && codes.get(purpose).getAsString().equals(pin);
            if (valid) codes.remove(purpose);
            JsonObject answer = new JsonObject();
            answer.addProperty("valid", valid);
            return answer;
        });
    }

    private static String purpose(StubServer.Call call) throws Failure {
        String purpose = call.param("purpose");
        if (purpose == null || purpose.isEmpty()) throw new Failure(400, "No purpose");
        return purpose;
    }

    private static JsonObject settings(StubServer.Call call) {
        return object(call, "userSettings");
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
