// Stand-in for the app's backend (not here): the concierge subscription endpoints (SubscriptionRepository),
// answered from the subscriptions in stubs/data/subscription.json; cancel and card changes are kept.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class SubscriptionRoutes {

    private SubscriptionRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getSubscriptions", call -> call.store.list("subscriptions"));
        server.register("getSubscription", call -> subscription(call));
        server.register("cancelSubscription", call -> {
            JsonObject subscription = subscription(call);
            if ("cancelled".equals(subscription.get("status").getAsString())) {
                throw new StubServer.Failure(409, "This subscription is already cancelled");
            }
            subscription.addProperty("status", "cancelled");
            history(call, subscription, "Cancelled");
            return subscription;
        });
        server.register("updateSubscriptionCard", call -> {
            JsonObject subscription = subscription(call);
            String cardId = required(call, "card_id");
            if (find(call.store.list("cards"), "card_id", cardId) == null) throw new StubServer.Failure(404, "Card not found");
            subscription.addProperty("cardId", cardId);
            return subscription;
        });
        server.register("getSubscriptionHistory", call -> {
            String id = call.param("id");
            JsonArray history = new JsonArray();
            for (JsonElement element : call.store.list("subscriptionHistory")) {
                JsonObject entry = element.getAsJsonObject();
                if (id == null || id.equals(entry.get("subscriptionId").getAsString())) history.add(entry);
            }
            return history;
        });
    }

    private static JsonObject subscription(StubServer.Call call) throws StubServer.Failure {
        JsonObject subscription = find(call.store.list("subscriptions"), "id", required(call, "id"));
        if (subscription == null) throw new StubServer.Failure(404, "Subscription not found");
        return subscription;
    }

    private static void history(StubServer.Call call, JsonObject subscription, String event) {
        JsonObject entry = new JsonObject();
        entry.addProperty("subscriptionId", subscription.get("id").getAsString());
        entry.addProperty("subscriptionName", subscription.get("subscriptionName").getAsString());
        entry.addProperty("event", event);
        entry.addProperty("amount", 0);
        entry.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
        call.store.list("subscriptionHistory").add(entry);
    }
}
