// Stand-in for the app's backend (not here): the saved cards and payment endpoints.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

public final class PaymentRoutes {

    private PaymentRoutes() {
    }

    public static void register(StubServer server) {
        server.register("get_stripe_cards", call -> call.store.list("cards"));
        server.register("delete_stripe_card", call -> {
            JsonArray cards = call.store.list("cards");
            JsonObject card = card(cards, call.param("card_id"));
            if (card == null) throw new StubServer.Failure(404, "No card " + call.param("card_id"));
            cards.remove(card);
            return cards;
        });
        server.register("createPaymentMethod", call -> {
            JsonObject setup = new JsonObject();
            int id = call.store.nextId();
            setup.addProperty("id", id);
            setup.addProperty("client_secret", "seti_" + id);
            call.store.list("payment_setups").add(setup);
            return setup;
        });
        server.register("confirmPaymentMethod", call -> {
            JsonObject setup = ServicesJson.find(call.store.list("payment_setups"), "id", call.param("id"));
            if (setup == null) throw new StubServer.Failure(404, "No payment method " + call.param("id"));
            call.store.list("payment_setups").remove(setup);
            JsonObject card = new JsonObject();
            // Card ids are numbers, as the concierge payment sends them (PutServicesRequest.cardId).
            card.addProperty("card_id", String.valueOf(setup.get("id").getAsInt()));
            card.addProperty("brand", "visa");
            card.addProperty("last4", "4242");
            call.store.list("cards").add(card);
            JsonObject answer = new JsonObject();
            answer.addProperty("card_id", card.get("card_id").getAsString());
            answer.addProperty("message", "Card added");
            return answer;
        });
        server.register("finalisePayment", call -> {
            if (call.param("id") == null) throw new StubServer.Failure(400, "No payment id");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", call.param("id"));
            answer.addProperty("type", call.param("type"));
            return answer;
        });
    }

    private static JsonObject card(JsonArray cards, String cardId) {
        for (JsonElement card : cards) {
            if (card.getAsJsonObject().get("card_id").getAsString().equals(cardId)) return card.getAsJsonObject();
        }
        return null;
    }
}
