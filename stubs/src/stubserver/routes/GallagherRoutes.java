// Stand-in for the mobile-credential SDK's cloud, the Mobile Portal (not here): the invitation a code names,
// and the registration that redeems it.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class GallagherRoutes {

    private GallagherRoutes() {
    }

    public static void register(StubServer server) {
        // GET <portal>/invitation?code=C reads the invitation; POST with {credentials} redeems it, once.
        server.register("invitation", call -> {
            JsonArray invitations = call.store.list("gallagherInvitations");
            String code = call.param("code") == null ? "" : call.param("code").replace("-", "").toUpperCase();
            for (JsonElement element : invitations) {
                JsonObject invitation = element.getAsJsonObject();
                if (!invitation.get("code").getAsString().equals(code)) continue;
                if (call.verb.equals("GET")) return new StubServer.Raw(200, invitation);
                if (!call.params.has("credentials") || call.params.getAsJsonArray("credentials").size() == 0) {
                    return new StubServer.Raw(400, message("No credentials to register"));
                }
                invitations.remove(element);
                JsonObject credential = new JsonObject();
                credential.add("id", invitation.get("id"));
                credential.add("facilityId", invitation.get("facilityId"));
                credential.add("credentials", call.params.get("credentials"));
                call.store.list("gallagherCredentials").add(credential);
                return new StubServer.Raw(200, credential);
            }
            return new StubServer.Raw(404, message("Unknown invitation code"));
        });
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }
}
