// Stand-in for the app's backend (not here): the concierge endpoints (ConciergeRepository, AdHocOrderRepository),
// answered from the services and requests in stubs/data/concierge.json; a submitted request is then listed.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.number;
import static stubserver.routes.ServicesJson.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import stubserver.StubServer;

public final class ConciergeRoutes {

    private ConciergeRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getServices", call -> {
            String category = call.param("category");
            JsonArray services = new JsonArray();
            for (JsonElement element : call.store.list("conciergeServices")) {
                JsonObject service = element.getAsJsonObject();
                if (category == null || category.isEmpty() || category.equals(text(service, "categoryId"))) services.add(service);
            }
            JsonObject answer = new JsonObject();
            JsonElement header = call.store.get("conciergeHeaderText");
            answer.addProperty("headerText", header == null ? null : header.getAsString());
            answer.add("listConcierge", services);
            return answer;
        });
        server.register("getRequests", call -> {
            JsonArray requests = call.store.list("conciergeRequests");
            JsonArray newestFirst = new JsonArray();
            for (int i = requests.size() - 1; i >= 0; i--) newestFirst.add(requests.get(i));
            JsonObject answer = new JsonObject();
            answer.add("requests", newestFirst);
            return answer;
        });
        // The cost of a request before it is sent: the service's cost, and whether it may be paid now or later.
        server.register("putServices", call -> {
            JsonObject service = service(call);
            String timing = first(call, "payment_timing", "paymentTiming");
            String card = first(call, "card_id", "cardId");
            if ((number(service, "cost") > 0 && "pay_now".equals(timing)) || "subscribe".equals(timing)) {
                if (card == null || find(call.store.list("cards"), "card_id", card) == null) {
                    throw new StubServer.Failure(402, "The payment card was not found");
                }
            }
            // A plan paid for: its subscription, with the card it is paid with.
            if ("subscribe".equals(timing)) subscribe(call, card);
            JsonObject request = record(call, service, "Pending");
            request.addProperty("paymentTiming", timing);
            request.addProperty("cardId", card);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", request.get("id").getAsInt());
            answer.addProperty("message", "Your request for " + text(service, "name") + " has been received");
            return answer;
        });
        // A loan: the request is booked at once and carries the QR code shown at collection.
        server.register("setService", call -> {
            JsonObject service = service(call);
            JsonObject request = record(call, service, "Approved");
            request.addProperty("qrCode", "https://127.0.0.1/qr/" + request.get("id").getAsInt() + ".png");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", request.get("id").getAsInt());
            answer.addProperty("message", text(service, "name") + " is booked for you");
            answer.addProperty("qrCode", text(request, "qrCode"));
            return answer;
        });
        server.register("putServicesForPlan", call -> {
            JsonObject plan = subscribe(call, null);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Your subscription to " + text(plan, "name") + " is awaiting approval");
            return answer;
        });
    }

    /** A pending subscription to the call's plan (subscriptionPlanId), paid with the given card (null for none); its plan. */
    private static JsonObject subscribe(StubServer.Call call, String cardId) throws StubServer.Failure {
        String planId = first(call, "subscriptionPlanId", "subscription_plan_id");
        JsonObject plan = null;
        for (JsonElement element : call.store.list("conciergeServices")) {
            JsonObject service = element.getAsJsonObject();
            if (service.has("plans") && planId != null) {
                JsonObject found = find(service.getAsJsonArray("plans"), "id", planId);
                if (found != null) plan = found;
            }
        }
        if (plan == null) throw new StubServer.Failure(404, "Plan not found");
        int id = call.store.nextId();
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", id);
        subscription.addProperty("planId", planId);
        subscription.addProperty("subscriptionName", text(plan, "name"));
        subscription.addProperty("subscriptionCost", number(plan, "cost"));
        subscription.addProperty("status", "pending");
        subscription.addProperty("startDate", "");
        subscription.addProperty("renewalDate", "");
        subscription.addProperty("cardId", cardId);
        call.store.list("subscriptions").add(subscription);
        return plan;
    }

    private static String first(StubServer.Call call, String... names) {
        for (String name : names) {
            if (call.param(name) != null) return call.param(name);
        }
        return null;
    }

    /** The cost of a concierge service (the ad-hoc order cost call, by its service id), in the cost answer's names. */
    static JsonObject cost(StubServer.Call call) throws StubServer.Failure {
        JsonObject service = service(call);
        JsonObject cost = new JsonObject();
        cost.addProperty("total_cost", number(service, "cost"));
        cost.addProperty("pay_now", "1".equals(text(service, "payNow")));
        cost.addProperty("pay_later", "1".equals(text(service, "payLater")));
        JsonObject tax = new JsonObject();
        tax.addProperty("tax_name", text(service, "taxName"));
        tax.addProperty("tax_component", number(service, "taxRate"));
        cost.add("tax", tax);
        return cost;
    }

    static boolean isServiceCall(StubServer.Call call) {
        return first(call, "serviceId", "service_id", "serviceid") != null;
    }

    private static JsonObject service(StubServer.Call call) throws StubServer.Failure {
        String id = first(call, "serviceId", "service_id", "serviceid");
        JsonObject service = id == null ? null : find(call.store.list("conciergeServices"), "serviceID", id);
        if (service == null) throw new StubServer.Failure(404, "Service not found");
        return service;
    }

    private static JsonObject record(StubServer.Call call, JsonObject service, String status) {
        JsonObject request = new JsonObject();
        request.addProperty("id", call.store.nextId());
        JsonObject summary = new JsonObject();
        summary.addProperty("id", text(service, "serviceID"));
        summary.addProperty("name", text(service, "name"));
        summary.addProperty("imageUrl", text(service, "imageUrl"));
        summary.addProperty("imageAlignTop", service.has("imageAlignTop") && service.get("imageAlignTop").getAsBoolean());
        summary.addProperty("type", text(service, "type"));
        request.add("service", summary);
        request.addProperty("status", status);
        request.addProperty("requestDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        JsonArray fields = new JsonArray();
        JsonElement capture = call.params.get("captureFields");
        if (capture == null) capture = call.params.get("capture_fields");
        if (capture != null && capture.isJsonArray()) {
            // Each answer ({id, value}) as a completed field: the service's field it answers, its value.
            for (JsonElement answer : capture.getAsJsonArray()) {
                JsonObject field = find(service.getAsJsonArray("fields"), "id", text(answer.getAsJsonObject(), "id"));
                JsonObject question = new JsonObject();
                question.addProperty("name", text(field, "label"));
                question.addProperty("type", text(field, "type"));
                JsonObject completed = new JsonObject();
                completed.add("custom_field", question);
                completed.add("value", answer.getAsJsonObject().get("value"));
                completed.add("options", null);
                completed.add("details", null);
                fields.add(completed);
            }
        }
        request.add("completedFields", fields);
        call.store.list("conciergeRequests").add(request);
        return request;
    }
}
