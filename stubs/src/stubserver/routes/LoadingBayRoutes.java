// Stand-in for the app's backend (not here): the loading bay endpoints.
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
        server.register("getMyLoadingBayRequests", call -> {
            JsonObject answer = new JsonObject();
            answer.add("requests", call.store.list("loading_bay_requests"));
            return answer;
        });
        server.register("bookLoadingBay", call -> {
            JsonObject bay = find(call.store.list("loading_bays"), call.param("loading_bay_id"));
            if (bay == null) throw new StubServer.Failure(404, "No loading bay " + call.param("loading_bay_id"));
            JsonObject request = new JsonObject();
            int id = call.store.nextId();
            request.addProperty("id", id);
            request.addProperty("loading_bay_id", bay.get("id").getAsInt());
            request.addProperty("loading_bay", bay.get("name").getAsString());
            request.addProperty("access_date", call.param("access_date"));
            request.addProperty("start_time", call.param("start_time"));
            request.addProperty("status", "pending");
            request.addProperty("comments", call.param("comments"));
            call.store.list("loading_bay_requests").add(request);
            JsonObject answer = new JsonObject();
            answer.addProperty("request_id", id);
            answer.addProperty("message", "Request sent");
            return answer;
        });
        server.register("cancelLoadingBayRequest", call -> {
            JsonArray requests = call.store.list("loading_bay_requests");
            JsonObject request = find(requests, call.param("request_id"));
            if (request == null) throw new StubServer.Failure(404, "No request " + call.param("request_id"));
            requests.remove(request);
            JsonObject answer = new JsonObject();
            answer.addProperty("request_id", request.get("id").getAsInt());
            answer.addProperty("message", "Request cancelled");
            return answer;
        });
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
