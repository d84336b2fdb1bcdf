// Stand-in for the app's backend (not here): the events endpoints (list, my bookings, book, cancel, the event
// scan's attempt), answered from the events in the store and the bookings made through it.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Failure;

public final class EventsRoutes {
    /** The error code the app answers by asking for the cost again. */
    static final int PRICE_CHANGED = 1140;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private EventsRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getEvents", EventsRoutes::getEvents);
        server.register("getMyBooking", call -> myBookings(call.store));
        server.register("bookEvents", EventsRoutes::book);
        server.register("cancelEvents", EventsRoutes::cancel);
        server.register("attempt", EventsRoutes::attempt);
    }

    private static JsonObject getEvents(Call call) {
        String eventId = first(call, "item_id", "itemid", "id", "eventid", "event_id");
        String category = first(call, "category", "category_id", "categoryid");
        JsonArray events = new JsonArray();
        for (JsonElement element : call.store.list("events")) {
            JsonObject event = element.getAsJsonObject();
            if (eventId != null && !eventId.isEmpty()) {
                if (!eventId.equals(str(event, "id"))) continue;
            } else if (category != null && !category.isEmpty() && !category.equals(str(event, "category"))) {
                continue;
            }
            events.add(present(call.store, event));
        }
        JsonObject data = new JsonObject();
        data.add("events", events);
        return data;
    }

    /** The event as the user sees it: each session with its places and the user's booking of it. */
    static JsonObject present(Store store, JsonObject event) {
        JsonObject copy = event.deepCopy();
        double price = cost(event);
        copy.addProperty("amount", price);
        for (JsonElement s : copy.getAsJsonArray("sessions")) {
            JsonObject session = s.getAsJsonObject();
            int capacity = session.has("capacity") ? session.get("capacity").getAsInt() : Integer.MAX_VALUE;
            int booked = session.has("booked") ? session.get("booked").getAsInt() : 0;
            session.addProperty("session_time", str(session, "start_time"));
            session.addProperty("is_full", booked >= capacity);
            session.addProperty("is_available", booked < capacity);
            JsonObject booking = activeOrLastBooking(store, str(event, "id"), str(session, "id"));
            boolean active = booking != null && !booking.get("cancelled").getAsBoolean();
            session.addProperty("booking_type", active ? "1" : "0");
            session.addProperty("booking_id", booking == null ? "" : str(booking, "booking_id"));
            session.addProperty("is_cancelled", booking != null && !active);
            session.addProperty("payment_status", booking == null ? "" : str(booking, "payment_status"));
            session.addProperty("payment_status_text", booking == null ? "" : statusText(str(booking, "payment_status")));
            session.addProperty("booked_at", booking == null ? "" : str(booking, "booked_at"));
        }
        return copy;
    }

    private static JsonObject myBookings(Store store) {
        JsonArray bookings = new JsonArray();
        for (JsonElement b : store.list("event_bookings")) {
            JsonObject booking = b.getAsJsonObject();
            JsonObject event = find(store.list("events"), "id", str(booking, "event_id"));
            if (event == null) continue;
            JsonObject session = find(event.getAsJsonArray("sessions"), "id", str(booking, "session_id"));
            if (session == null) continue;
            JsonObject row = booking.deepCopy();
            row.addProperty("event_name", str(event, "title"));
            row.addProperty("image_url", str(event, "image_url"));
            row.addProperty("location", str(event, "venue_name"));
            row.addProperty("content", str(event, "venue_address"));
            row.addProperty("location_available", !event.get("is_virtual").getAsBoolean());
            row.addProperty("session_name", str(session, "name"));
            row.addProperty("session_time", str(session, "start_time"));
            row.addProperty("end_time", str(session, "end_time"));
            row.addProperty("timezone", str(session, "timezone"));
            row.addProperty("payment_status_text", statusText(str(booking, "payment_status")));
            double paid = booking.get("cost").getAsDouble();
            row.addProperty("price_text", paid == 0 ? "Free" : str(event, "currency_symbol") + money(paid));
            bookings.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("bookings", bookings);
        return data;
    }

    private static JsonObject book(Call call) throws Failure {
        String eventId = call.param("eventid");
        String sessionId = call.param("sessionid");
        JsonObject event = find(call.store.list("events"), "id", eventId);
        if (event == null) throw new Failure(404, "This event no longer exists");
        JsonObject session = find(event.getAsJsonArray("sessions"), "id", sessionId);
        if (session == null) throw new Failure(404, "This session no longer exists");
        if (!session.get("is_booking_open").getAsBoolean()) throw new Failure(400, "Bookings for this session are not open yet");
        int booked = session.has("booked") ? session.get("booked").getAsInt() : 0;
        if (session.has("capacity") && booked >= session.get("capacity").getAsInt()) throw new Failure(400, "This session is sold out");
        JsonObject existing = activeOrLastBooking(call.store, eventId, sessionId);
        if (existing != null && !existing.get("cancelled").getAsBoolean()) throw new Failure(400, "You have already booked this session");

        double expected = SpacesRoutes.eventOrderCost(event, call.params.get("capture_fields")).get("total_cost").getAsDouble();
        String sentCost = call.param("cost");
        if (sentCost != null && !sentCost.isEmpty() && Math.abs(Double.parseDouble(sentCost) - expected) > 0.001) {
            throw new Failure(PRICE_CHANGED, "The price of this event has changed");
        }
        String timing = call.param("payment_timing");
        if (expected > 0 && timing == null) throw new Failure(400, "Choose how to pay");
        if ("pay_now".equals(timing) && (call.param("card_id") == null || call.param("card_id").isEmpty())) {
            throw new Failure(400, "Choose a card to pay with");
        }

        JsonObject booking = new JsonObject();
        String bookingId = "EVB-" + call.store.nextId();
        booking.addProperty("booking_id", bookingId);
        booking.addProperty("event_id", eventId);
        booking.addProperty("session_id", sessionId);
        booking.addProperty("booked_at", LocalDateTime.now().format(STAMP));
        booking.addProperty("cancelled", false);
        booking.addProperty("payment_status", expected == 0 ? "" : "pay_later".equals(timing) ? "pending" : "paid");
        booking.addProperty("cost", expected);
        booking.addProperty("card_id", call.param("card_id"));
        booking.addProperty("customer_name", call.param("customer_name"));
        booking.addProperty("customer_company", call.param("customer_company"));
        booking.add("capture_fields", call.params.get("capture_fields"));
        call.store.list("event_bookings").add(booking);
        session.addProperty("booked", booked + 1);

        JsonObject data = new JsonObject();
        data.addProperty("booking_id", bookingId);
        data.addProperty("reference_code", bookingId);
        data.addProperty("invoice_id", expected == 0 ? "" : "INV-" + call.store.nextId());
        return data;
    }

    private static JsonObject cancel(Call call) throws Failure {
        String eventId = call.param("eventid");
        String sessionId = call.param("sessionid");
        JsonObject booking = activeOrLastBooking(call.store, eventId, sessionId);
        if (booking == null || booking.get("cancelled").getAsBoolean()) throw new Failure(404, "No booking to cancel for this session");
        JsonObject event = find(call.store.list("events"), "id", eventId);
        JsonObject session = event == null ? null : find(event.getAsJsonArray("sessions"), "id", sessionId);
        if (session != null && LocalDateTime.parse(str(session, "start_time"), STAMP).isBefore(LocalDateTime.now())) {
            throw new Failure(400, "This session has started and can no longer be cancelled");
        }
        booking.addProperty("cancelled", true);
        if ("paid".equals(str(booking, "payment_status"))) booking.addProperty("payment_status", "refunded");
        else if ("pending".equals(str(booking, "payment_status"))) booking.addProperty("payment_status", "rejected");
        if (session != null && session.has("booked")) session.addProperty("booked", Math.max(0, session.get("booked").getAsInt() - 1));
        JsonObject data = new JsonObject();
        data.addProperty("event_id", eventId);
        data.addProperty("session_id", sessionId);
        data.addProperty("booking_id", str(booking, "booking_id"));
        return data;
    }

    /** The event scan: the code read at the door is a session's code; its booking is checked in and its guest named. */
    private static JsonObject attempt(Call call) throws Failure {
        String code = call.param("hash");
        for (JsonElement e : call.store.list("events")) {
            JsonObject event = e.getAsJsonObject();
            for (JsonElement s : event.getAsJsonArray("sessions")) {
                JsonObject session = s.getAsJsonObject();
                if (!str(session, "session_code").equals(code)) continue;
                JsonObject booking = activeOrLastBooking(call.store, str(event, "id"), str(session, "id"));
                if (booking == null || booking.get("cancelled").getAsBoolean()) throw new Failure(403, "You have no booking for " + str(event, "title"));
                booking.addProperty("checked_in", true);
                JsonObject data = new JsonObject();
                data.addProperty("event_id", str(event, "id"));
                data.addProperty("event_name", str(event, "title"));
                data.addProperty("session_id", str(session, "id"));
                data.addProperty("booking_id", str(booking, "booking_id"));
                data.addProperty("customer_name", str(booking, "customer_name"));
                data.addProperty("customer_company", str(booking, "customer_company"));
                return data;
            }
        }
        throw new Failure(404, "This code is not an event's");
    }

    static double cost(JsonObject event) {
        double discounted = event.has("discounted_price") ? event.get("discounted_price").getAsDouble() : 0;
        return discounted > 0 ? discounted : event.get("price").getAsDouble();
    }

    private static JsonObject activeOrLastBooking(Store store, String eventId, String sessionId) {
        JsonObject last = null;
        for (JsonElement b : store.list("event_bookings")) {
            JsonObject booking = b.getAsJsonObject();
            if (!str(booking, "event_id").equals(eventId) || !str(booking, "session_id").equals(sessionId)) continue;
            if (!booking.get("cancelled").getAsBoolean()) return booking;
            last = booking;
        }
        return last;
    }


    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String first(Call call, String... names) {
        for (String name : names) {
            String value = call.param(name);
            if (value != null && !value.isEmpty()) return value;
        }
        return null;
    }

    /** A payment status as a user reads it ("paid" is "Paid"); none for a free booking. */
    static String statusText(String status) {
        return status.isEmpty() ? "" : Character.toUpperCase(status.charAt(0)) + status.substring(1);
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }
}
