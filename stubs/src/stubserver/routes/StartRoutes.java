// Stand-in for the app's backend (not here): the start's endpoints the core's AppRoutes leave out: the host
// configurations and the building's app menu, seeded from start.json.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class StartRoutes {

    private StartRoutes() {
    }

    public static void register(StubServer server) {
        // Each configuration points at this server, at the address the app reached it by.
        server.register("getAppConfigurations", call -> {
            String host = call.headers.getOrDefault("host", "127.0.0.1");
            JsonArray configurations = new JsonArray();
            for (JsonElement seeded : call.store.list("app_configurations")) {
                JsonObject configuration = seeded.getAsJsonObject().deepCopy();
                configuration.addProperty("baseUrl", "http://" + host + "/");
                configurations.add(configuration);
            }
            return configurations;
        });
        server.register("getAppMenu", call -> {
            JsonObject answer = new JsonObject();
            answer.add("menuList", call.store.list("menu"));
            return answer;
        });
    }
}
