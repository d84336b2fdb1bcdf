// Stand-in for the app's backend (not here): whether the user has a Proxy account, and the QR access codes.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class MobileAccessRoutes {

    private MobileAccessRoutes() {
    }

    public static void register(StubServer server) {
        server.register("proxyIsUser", call -> {
            JsonObject answer = new JsonObject();
            answer.add("is_user", call.store.get("proxy_user"));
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
    }
}
