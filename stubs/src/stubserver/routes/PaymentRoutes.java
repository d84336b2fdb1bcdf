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
            if (!setup.has("last4")) throw new StubServer.Failure(400, "No card confirmed for payment method " + call.param("id"));
            call.store.list("payment_setups").remove(setup);
            JsonObject card = new JsonObject();
            // Card ids are numbers, as the concierge payment sends them (PutServicesRequest.cardId).
            card.addProperty("card_id", String.valueOf(setup.get("id").getAsInt()));
            for (String field : new String[] {"brand", "last4", "exp_month", "exp_year"}) card.add(field, setup.get(field));
            call.store.list("cards").add(card);
            JsonObject answer = new JsonObject();
            answer.addProperty("card_id", card.get("card_id").getAsString());
            answer.addProperty("message", "Card added");
            return answer;
        });
        server.register("setupIntentSucceeded", call -> {
            // Stripe (its stand-in) tells of the card confirmed for a set-up, as its webhook tells a backend.
            JsonObject setup = ServicesJson.find(call.store.list("payment_setups"), "client_secret", call.param("client_secret"));
            if (setup == null) throw new StubServer.Failure(404, "No set-up " + call.param("client_secret"));
            setup.addProperty("brand", call.param("brand"));
            setup.addProperty("last4", call.param("last4"));
            setup.addProperty("exp_month", Integer.valueOf(call.param("exp_month")));
            setup.addProperty("exp_year", Integer.valueOf(call.param("exp_year")));
            return setup;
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
