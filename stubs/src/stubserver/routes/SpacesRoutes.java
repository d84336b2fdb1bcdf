// Stand-in for the app's backend (not here): the shared-space endpoints (browse, availability, book, my
// bookings, cancel, unlock), the ad-hoc order cost of a space or event booking and the acceptance of policies,
// answered from the spaces in the store and the bookings made through it.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.EventsRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Call;
import stubserver.StubServer.Failure;

public final class SpacesRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private SpacesRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getSpaces", SpacesRoutes::getSpaces);
        server.register("getSpace", SpacesRoutes::getSpace);
        server.register("getSpaceAvailability", SpacesRoutes::availability);
        server.register("bookSpace", SpacesRoutes::book);
        server.register("getBookedSpaces", call -> bookedSpaces(call.store));
        server.register("cancelSpace", SpacesRoutes::cancel);
        server.register("unlockSpace", SpacesRoutes::unlock);
        server.register("getAdHocOrderCost", SpacesRoutes::orderCost);
        server.register("acceptPolicies", SpacesRoutes::acceptPolicies);
    }

    /** All spaces, one category's, or those free for a date, start and duration with the features and seats asked. */
    private static JsonObject getSpaces(Call call) throws Failure {
        String category = call.param("category");
        Set<Integer> features = new HashSet<>();
        JsonElement wanted = call.params.get("features");
        if (wanted != null && wanted.isJsonPrimitive()) wanted = JsonParser.parseString(wanted.getAsString());
        if (wanted != null && wanted.isJsonArray()) wanted.getAsJsonArray().forEach(f -> features.add(f.getAsInt()));
        String date = call.param("date");
        String start = call.param("start_time");
        String duration = call.param("duration");
        String capacity = call.param("capacity");
        JsonArray spaces = new JsonArray();
        for (JsonElement element : call.store.list("spaces")) {
            JsonObject space = element.getAsJsonObject();
            if (category != null && !category.isEmpty() && !category.equals(str(space, "category"))) continue;
            Set<Integer> has = new HashSet<>();
            space.getAsJsonArray("features").forEach(f -> has.add(f.getAsInt()));
            if (!has.containsAll(features)) continue;
            if (capacity != null && !capacity.isEmpty() && space.get("capacity").getAsInt() < Integer.parseInt(capacity)) continue;
            if (date != null && start != null && duration != null && !date.isEmpty()) {
                if (bookingProblem(call.store, space, LocalDate.parse(date), LocalTime.parse(start), Integer.parseInt(duration), 1) != null) continue;
            }
            spaces.add(space);
        }
        return spacesAnswer(call.store, spaces);
    }

    private static JsonObject getSpace(Call call) throws Failure {
        JsonObject space = find(call.store.list("spaces"), "id", call.param("space_id"));
        if (space == null) throw new Failure(404, "This space no longer exists");
        JsonArray spaces = new JsonArray();
        spaces.add(space);
        return spacesAnswer(call.store, spaces);
    }

    private static JsonObject spacesAnswer(Store store, JsonArray spaces) {
        JsonObject data = new JsonObject();
        data.add("spaces", spaces);
        data.add("features", store.list("space_features"));
        data.add("categories", store.list("space_categories"));
        return data;
    }

    /** Each day of the month with its slots: a block is free unless a booking covers it; days outside the window have none. */
    private static JsonObject availability(Call call) throws Failure {
        JsonObject space = find(call.store.list("spaces"), "id", call.param("space_id"));
        if (space == null) throw new Failure(404, "This space no longer exists");
        YearMonth month = YearMonth.of(Integer.parseInt(call.param("year")), Integer.parseInt(call.param("month")));
        LocalDate today = LocalDate.now();
        LocalDate last = today.plusDays(space.get("booking_days_advanced").getAsInt());
        int block = space.get("block_minutes").getAsInt();
        JsonObject days = new JsonObject();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            LocalDate date = month.atDay(day);
            JsonArray slots = new JsonArray();
            int free = 0;
            if (!date.isBefore(today) && !date.isAfter(last)) {
                for (LocalTime t = LocalTime.parse(str(space, "opens")); !t.plusMinutes(block).isAfter(LocalTime.parse(str(space, "closes"))); t = t.plusMinutes(block)) {
                    boolean available = !overlaps(call.store, str(space, "id"), date, t, block);
                    JsonObject slot = new JsonObject();
                    slot.addProperty("start_time", t.format(TIME));
                    slot.addProperty("end_time", t.plusMinutes(block).format(TIME));
                    slot.addProperty("available", available);
                    slots.add(slot);
                    if (available) free++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date.toString());
            entry.addProperty("available_blocks", free);
            entry.addProperty("total_blocks", slots.size());
            entry.add("slots", slots);
            days.add(String.valueOf(day), entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("space_id", str(space, "id"));
        data.add("days", days);
        return data;
    }

    private static JsonObject book(Call call) throws Failure {
        JsonObject space = find(call.store.list("spaces"), "id", call.param("space_id"));
        if (space == null) throw new Failure(404, "This space no longer exists");
        if (space.get("display_only").getAsBoolean()) throw new Failure(400, "This space can't be booked in the app");
        LocalDate date = LocalDate.parse(call.param("selected_date"));
        LocalTime start = LocalTime.parse(call.param("start_time"));
        int duration = Integer.parseInt(call.param("duration"));
        int attendees = call.param("attendees") == null ? 1 : Integer.parseInt(call.param("attendees"));
        String problem = bookingProblem(call.store, space, date, start, duration, attendees);
        if (problem != null) throw new Failure(400, problem);
        String method = call.param("payment_method");
        double cost = spaceCost(space, duration);
        if (cost > 0 && (method == null || method.equals("BOOK_NOW"))) throw new Failure(400, "This space must be paid for");

        JsonObject booking = new JsonObject();
        String bookId = "SPB-" + call.store.nextId();
        booking.addProperty("book_id", bookId);
        booking.addProperty("space_id", str(space, "id"));
        booking.addProperty("date", date.toString());
        booking.addProperty("start_time", start.format(TIME));
        booking.addProperty("duration", duration);
        booking.addProperty("attendees", attendees);
        booking.addProperty("status", space.get("requires_approval").getAsBoolean() ? "pending" : "approved");
        booking.addProperty("created", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        booking.addProperty("cost", cost);
        booking.addProperty("card_id", call.param("card_id"));
        booking.add("capture_fields", answers(space, call.params.get("capture_fields")));
        call.store.list("space_bookings").add(booking);
        return booking;
    }

    private static JsonObject bookedSpaces(Store store) {
        JsonArray bookings = new JsonArray();
        for (JsonElement b : store.list("space_bookings")) {
            JsonObject booking = b.getAsJsonObject().deepCopy();
            JsonObject space = find(store.list("spaces"), "id", str(booking, "space_id"));
            if (space == null) continue;
            booking.addProperty("title", str(space, "title"));
            booking.addProperty("location", str(space, "location"));
            booking.add("images", space.get("images"));
            booking.addProperty("seats", space.get("capacity").getAsInt());
            booking.addProperty("booking_cutoff_minutes", space.get("booking_cutoff_minutes").getAsInt());
            booking.addProperty("cancellable", !"cancelled".equals(str(booking, "status")) && beforeCutoff(space, booking));
            bookings.add(booking);
        }
        JsonObject data = new JsonObject();
        data.add("bookings", bookings);
        return data;
    }

    private static JsonObject cancel(Call call) throws Failure {
        JsonObject booking = find(call.store.list("space_bookings"), "book_id", call.param("book_id"));
        if (booking == null) throw new Failure(404, "No such booking");
        if ("cancelled".equals(str(booking, "status"))) throw new Failure(400, "This booking is already cancelled");
        JsonObject space = find(call.store.list("spaces"), "id", str(booking, "space_id"));
        if (space != null && !beforeCutoff(space, booking)) throw new Failure(400, "This booking is within its cancellation cut-off and can't be cancelled");
        booking.addProperty("status", "cancelled");
        return booking;
    }

    /** Opens the space's door for an approved booking; any other booking is refused. */
    private static JsonObject unlock(Call call) throws Failure {
        JsonObject booking = find(call.store.list("space_bookings"), "book_id", call.param("book_id"));
        if (booking == null) throw new Failure(404, "No such booking");
        if (!"approved".equals(str(booking, "status"))) throw new Failure(403, "Access denied: this booking is " + str(booking, "status"));
        JsonObject data = new JsonObject();
        data.addProperty("book_id", str(booking, "book_id"));
        data.addProperty("unlocked", true);
        return data;
    }

    private static JsonObject orderCost(Call call) throws Failure {
        if (ConciergeRoutes.isServiceCall(call)) return ConciergeRoutes.cost(call);
        String type = call.param("order_type");
        JsonElement fields = call.params.get("capture_fields");
        if ("EVENT_REQUEST".equalsIgnoreCase(type)) {
            JsonObject event = find(call.store.list("events"), "id", call.param("event_id"));
            if (event == null) throw new Failure(404, "This event no longer exists");
            return eventOrderCost(event, fields);
        }
        if ("SPACES_REQUEST".equalsIgnoreCase(type)) {
            JsonObject space = find(call.store.list("spaces"), "id", call.param("space_id"));
            if (space == null) throw new Failure(404, "This space no longer exists");
            int duration = Integer.parseInt(call.param("spaces_duration"));
            double ticket = spaceCost(space, duration);
            return costAnswer(ticket, 0, "", fieldCosts(space, fields), space, str(space, "currency_symbol"));
        }
        throw new Failure(400, "Unknown order type " + type);
    }

    static JsonObject eventOrderCost(JsonObject event, JsonElement captureFields) {
        double price = event.get("price").getAsDouble();
        double discount = price - EventsRoutes.cost(event);
        return costAnswer(price, discount, discount > 0 ? "Early booking" : "", fieldCosts(event, captureFields), event, str(event, "currency_symbol"));
    }

    private static JsonObject costAnswer(double ticket, double discount, String discountText, JsonArray fieldCosts, JsonObject taxed, String currency) {
        double subtotal = ticket;
        for (JsonElement f : fieldCosts) subtotal += f.getAsJsonObject().get("cost").getAsDouble();
        double afterDiscount = subtotal - discount;
        double rate = taxed.has("tax_rate") ? taxed.get("tax_rate").getAsDouble() : 0;
        boolean inclusive = !taxed.has("tax_inclusive") || taxed.get("tax_inclusive").getAsBoolean();
        double taxComponent = inclusive ? afterDiscount * rate / (100 + rate) : afterDiscount * rate / 100;
        JsonObject tax = new JsonObject();
        tax.addProperty("tax_name", taxed.has("tax_name") ? str(taxed, "tax_name") : "");
        tax.addProperty("tax_inclusive", inclusive);
        tax.addProperty("tax_component", round(taxComponent));
        JsonObject data = new JsonObject();
        data.addProperty("ticket_cost", round(ticket));
        data.addProperty("subtotal", round(subtotal));
        data.addProperty("discount", round(discount));
        data.addProperty("discount_description", discountText);
        data.add("custom_field_costs", fieldCosts);
        data.add("tax", tax);
        data.addProperty("total_cost", round(inclusive ? afterDiscount : afterDiscount + taxComponent));
        data.addProperty("currency_symbol", currency);
        return data;
    }

    /** The cost of each capture field answered with a value, where the field has one. */
    private static JsonArray fieldCosts(JsonObject owner, JsonElement captureFields) {
        JsonArray costs = new JsonArray();
        for (JsonElement a : answers(owner, captureFields)) {
            JsonObject answer = a.getAsJsonObject();
            JsonObject field = find(owner.getAsJsonArray("capture_fields"), "id", str(answer, "id"));
            double cost = field == null || !field.has("cost") ? 0 : field.get("cost").getAsDouble();
            String value = str(answer, "value");
            if (cost == 0 || value.isEmpty() || value.equals("false") || value.equals("0")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", str(answer, "id"));
            row.addProperty("name", str(field, "title"));
            row.addProperty("cost", cost);
            costs.add(row);
        }
        return costs;
    }

    /** The capture fields sent (a JSON array, or its text) with each field's title. */
    private static JsonArray answers(JsonObject owner, JsonElement captureFields) {
        JsonArray result = new JsonArray();
        if (captureFields != null && captureFields.isJsonPrimitive()) captureFields = JsonParser.parseString(captureFields.getAsString());
        if (captureFields == null || !captureFields.isJsonArray()) return result;
        for (JsonElement a : captureFields.getAsJsonArray()) {
            JsonObject answer = a.getAsJsonObject().deepCopy();
            JsonObject field = find(owner.getAsJsonArray("capture_fields"), "id", str(answer, "id"));
            if (field != null) answer.addProperty("title", str(field, "title"));
            result.add(answer);
        }
        return result;
    }

    private static String acceptPolicies(Call call) {
        JsonElement policies = call.params.get("policies");
        if (policies != null && policies.isJsonPrimitive()) policies = JsonParser.parseString(policies.getAsString());
        JsonArray accepted = call.store.list("accepted_policies");
        if (policies != null && policies.isJsonArray()) {
            for (JsonElement p : policies.getAsJsonArray()) accepted.add(p.isJsonObject() ? p.getAsJsonObject().get("id") : p);
        }
        return accepted.size() + " policies accepted";
    }

    /** Why the space can't be booked then, or null when it can. */
    private static String bookingProblem(Store store, JsonObject space, LocalDate date, LocalTime start, int duration, int attendees) {
        LocalDate today = LocalDate.now();
        if (date.isBefore(today)) return "That date has passed";
        if (date.isAfter(today.plusDays(space.get("booking_days_advanced").getAsInt()))) return "That date is too far ahead to book";
        if (duration < space.get("minimum_booking_minutes").getAsInt() || duration > space.get("maximum_booking_minutes").getAsInt()) return "That duration can't be booked";
        if (start.isBefore(LocalTime.parse(str(space, "opens"))) || start.plusMinutes(duration).isAfter(LocalTime.parse(str(space, "closes")))) return "The space is closed then";
        if (attendees > space.get("capacity").getAsInt()) return "The space has too few seats";
        if (overlaps(store, str(space, "id"), date, start, duration)) return "The space is already booked then";
        return null;
    }

    private static boolean overlaps(Store store, String spaceId, LocalDate date, LocalTime start, int duration) {
        LocalTime end = start.plusMinutes(duration);
        for (JsonElement b : store.list("space_bookings")) {
            JsonObject booking = b.getAsJsonObject();
            if (!spaceId.equals(str(booking, "space_id")) || !date.toString().equals(str(booking, "date")) || "cancelled".equals(str(booking, "status"))) continue;
            LocalTime bookedStart = LocalTime.parse(str(booking, "start_time"));
            LocalTime bookedEnd = bookedStart.plusMinutes(booking.get("duration").getAsInt());
            if (start.isBefore(bookedEnd) && bookedStart.isBefore(end)) return true;
        }
        return false;
    }

    private static boolean beforeCutoff(JsonObject space, JsonObject booking) {
        LocalDateTime start = LocalDate.parse(str(booking, "date")).atTime(LocalTime.parse(str(booking, "start_time")));
        return LocalDateTime.now().plusMinutes(space.get("booking_cutoff_minutes").getAsInt()).isBefore(start);
    }

    private static double spaceCost(JsonObject space, int duration) {
        return round(space.get("hourly_rate").getAsDouble() * duration / 60.0);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
