// Stand-in for the app's backend (not here): the loading bays (requests: BuildingServicesRoutes).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class LoadingBayRoutes {

    private LoadingBayRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getLoadingBays", call -> call.store.list("loading_bays"));
    }

    static JsonObject find(JsonArray items, String id) {
        if (id == null) return null;
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            JsonElement itemId = object.get("id");
            if (itemId != null && itemId.getAsString().equals(id)) return object;
        }
        return null;
    }
}
