// Stand-in for the app's backend (not here): the satisfaction poll endpoints (CsatRepository), answered from
// the polls in stubs/data/csat.json; an answer or a dismissal closes the poll.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class CsatRoutes {

    private CsatRoutes() {
    }

    public static void register(StubServer server) {
        server.register("putCsatPollAnswer", call -> {
            JsonObject poll = open(call.store.list("csatPolls"), required(call, "id"));
            poll.addProperty("state", "answered");
            poll.addProperty("rating", required(call, "rating"));
            if (call.param("comment") != null) poll.addProperty("comment", call.param("comment"));
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Thank you for your feedback");
            return answer;
        });
        server.register("dismissCsat", call -> {
            JsonObject poll = open(call.store.list("csatPolls"), required(call, "id"));
            poll.addProperty("state", "dismissed");
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Dismissed");
            return answer;
        });
    }

    private static JsonObject open(JsonArray polls, String id) throws StubServer.Failure {
        JsonObject poll = find(polls, "id", id);
        if (poll == null) throw new StubServer.Failure(404, "Poll not found");
        if (poll.has("state")) throw new StubServer.Failure(409, "This poll is closed");
        return poll;
    }
}
