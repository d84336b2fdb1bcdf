// Stand-in for the app's backend (not here): the home feed, and the legacy account calls that answer a
// plain status and message (create or update the user, delete the account, resend the e-mail validation).
package stubserver.routes;

import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getHomeV3", call -> call.store.get("home"));
        server.register("setAppUser", call -> {
            // The caller's user, as registered and as last saved: a save changes the fields it sends.
            JsonObject profile = user(call);
            if (profile == null) return plain("error", "Unknown user");
            call.params.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
            return plain("success", "Your details have been saved");
        });
        server.register("deleteMyAccount", call -> {
            // The account is the caller's: the user whose token the request carries.
            JsonObject user = user(call);
            if (user == null) return plain("error", "Unknown user");
            call.store.list("users").remove(user);
            return plain("success", "Your account has been deleted");
        });
        server.register("resendEmailValidation", call -> {
            JsonObject profile = user(call);
            if (profile == null || !profile.has("email")) return plain("error", "No e-mail address to validate");
            return plain("success", "We have sent a new validation e-mail to " + profile.get("email").getAsString());
        });
    }

    /** The user whose token the request carries (getClientBuildings made it), with the profile fields it saved; null if none. */
    public static JsonObject user(StubServer.Call call) {
        for (com.google.gson.JsonElement user : call.store.list("users")) {
            if (user.getAsJsonObject().get("authToken").getAsString().equals(call.headers.get("authtoken"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.Raw plain(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return new StubServer.Raw(200, answer);
    }
}
