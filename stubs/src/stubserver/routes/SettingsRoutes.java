// Stand-in for the app's backend (not here): the user's settings, floors, interest groups, floor plans,
// CSAT polls and the PIN endpoints.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer;

public final class SettingsRoutes {

    private SettingsRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getAppUserFloors", call -> {
            JsonObject answer = new JsonObject();
            answer.add("floors", call.store.list("floors"));
            answer.add("default_floor_id", settings(call).get("default_floor"));
            return answer;
        });
        server.register("getInterestGroups", call -> {
            JsonObject answer = new JsonObject();
            answer.add("groups", call.store.list("interest_groups"));
            return answer;
        });
        server.register("updateUserSetting", call -> {
            if (call.param("setting") == null) throw new StubServer.Failure(400, "No setting");
            settings(call).addProperty(call.param("setting"), call.param("value"));
            return settings(call);
        });
        server.register("subscribeToInterestGroup", call -> {
            String ids = call.param("interest_group_ids");
            if (ids == null) throw new StubServer.Failure(400, "No interest groups");
            JsonArray chosen = JsonParser.parseString(ids).getAsJsonArray();
            for (JsonElement group : call.store.list("interest_groups")) {
                JsonObject object = group.getAsJsonObject();
                object.addProperty("subscribed", chosen.contains(object.get("id")));
            }
            return call.store.list("interest_groups");
        });
        server.register("setDeviceToken", call -> {
            if (call.param("token") == null) throw new StubServer.Failure(400, "No token");
            JsonObject device = new JsonObject();
            device.addProperty("token", call.param("token"));
            device.addProperty("platform", call.param("platform"));
            device.addProperty("authtoken", call.headers.get("authtoken"));
            call.store.list("device_tokens").add(device);
            return call.param("token");
        });
        server.register("putCsatPollAnswer", call -> {
            JsonObject poll = ServicesJson.find(call.store.list("csat_polls"), "id", call.param("id"));
            if (poll == null) throw new StubServer.Failure(404, "No poll " + call.param("id"));
            poll.addProperty("rating", call.param("rating"));
            poll.addProperty("comment", call.param("comment"));
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Thank you for your feedback");
            return answer;
        });
        server.register("dismissCsat", call -> {
            JsonObject poll = ServicesJson.find(call.store.list("csat_polls"), "id", call.param("id"));
            if (poll == null) throw new StubServer.Failure(404, "No poll " + call.param("id"));
            call.store.list("csat_polls").remove(poll);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Dismissed");
            return answer;
        });
        server.register("getPin", call -> {
            // A purpose the user holds a PIN for is sent a new 6-digit code (mailed by the real server).
            JsonObject pins = call.store.get("pins").getAsJsonObject();
            boolean known = pins.has(call.param("purpose"));
            if (known) pins.addProperty(call.param("purpose"), String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", known);
            return answer;
        });
        server.register("validatePin", call -> {
            JsonElement pin = call.store.get("pins").getAsJsonObject().get(call.param("purpose"));
            JsonObject answer = new JsonObject();
            answer.addProperty("valid", pin != null && pin.getAsString().equals(call.param("pin")));
            return answer;
        });
    }

    private static JsonObject settings(StubServer.Call call) {
        if (call.store.get("settings") == null) call.store.put("settings", new JsonObject());
        return call.store.get("settings").getAsJsonObject();
    }
}
