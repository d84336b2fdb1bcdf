// Stand-in for the app's backend (not here): the saved Stripe cards and payment-method endpoints
// (PaymentRepository, ApiRequestManager.requestStripeCards), answered from the cards in stubs/data/payment.json.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.required;
import static stubserver.routes.ServicesJson.text;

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
            JsonObject card = find(cards, "cardId", required(call, "card_id"));
            if (card == null) throw new StubServer.Failure(404, "Card not found");
            cards.remove(card);
            if (card.get("isDefault").getAsBoolean() && cards.size() > 0) {
                cards.get(0).getAsJsonObject().addProperty("isDefault", true);
            }
            return cards;
        });
        // A card is added in two steps: a setup the card form fills in (createPaymentMethod, then the card
        // stand-in's confirmation), then confirmPaymentMethod, which saves the confirmed card.
        server.register("createPaymentMethod", call -> {
            int id = call.store.nextId();
            JsonObject setup = new JsonObject();
            setup.addProperty("id", id);
            setup.addProperty("clientSecret", "seti_" + id + "_secret");
            setup.addProperty("publishableKey", text(call.store.get("stripe").getAsJsonObject(), "publishableKey"));
            call.store.list("setups").add(setup);
            return setup;
        });
        server.register("confirmPaymentMethod", call -> {
            JsonObject setup = find(call.store.list("setups"), "id", required(call, "id"));
            if (setup == null) throw new StubServer.Failure(404, "Payment method setup not found");
            String number = call.param("number") != null ? call.param("number") : text(setup, "number");
            if (number == null || number.length() < 4) throw new StubServer.Failure(400, "The card was not confirmed");
            JsonArray cards = call.store.list("cards");
            JsonObject card = new JsonObject();
            card.addProperty("cardId", String.valueOf(call.store.nextId()));
            card.addProperty("brand", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard" : "Card");
            card.addProperty("last4", number.substring(number.length() - 4));
            card.addProperty("expMonth", text(setup, "expMonth") == null ? 12 : Integer.parseInt(text(setup, "expMonth")));
            card.addProperty("expYear", text(setup, "expYear") == null ? 2030 : Integer.parseInt(text(setup, "expYear")));
            card.addProperty("isDefault", cards.size() == 0);
            cards.add(card);
            call.store.list("setups").remove(setup);
            JsonObject confirmed = new JsonObject();
            confirmed.addProperty("success", true);
            confirmed.add("card", card);
            return confirmed;
        });
        // What the card stand-in records on a setup: the card the user typed (the card network's side of Stripe).
        server.register("stripeConfirmSetup", call -> {
            JsonObject setup = null;
            for (JsonElement element : call.store.list("setups")) {
                if (required(call, "clientSecret").equals(text(element.getAsJsonObject(), "clientSecret"))) setup = element.getAsJsonObject();
            }
            if (setup == null) throw new StubServer.Failure(404, "No such setup intent");
            setup.addProperty("number", required(call, "number"));
            setup.addProperty("expMonth", required(call, "expMonth"));
            setup.addProperty("expYear", required(call, "expYear"));
            return setup;
        });
    }
}
