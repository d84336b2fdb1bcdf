// Stand-in for the app's backend (not here): the food and beverage ordering endpoints (OrderRepository),
// answered from the vendors, menus, promo codes and orders in stubs/data/ordering.json.
package stubserver.routes;

import static stubserver.routes.ServicesJson.find;
import static stubserver.routes.ServicesJson.money;
import static stubserver.routes.ServicesJson.number;
import static stubserver.routes.ServicesJson.object;
import static stubserver.routes.ServicesJson.required;
import static stubserver.routes.ServicesJson.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import stubserver.Store;
import stubserver.StubServer;

public final class OrderingRoutes {

    private OrderingRoutes() {
    }

    public static void register(StubServer server) {
        server.register("getBuildingsVendorList", call -> {
            String category = call.param("category");
            JsonArray vendorList = new JsonArray();
            for (JsonElement element : call.store.list("vendors")) {
                JsonObject vendor = element.getAsJsonObject();
                JsonObject details = vendor.getAsJsonObject("details");
                if (category != null && !category.isEmpty() && !category.equalsIgnoreCase(text(details, "category"))) continue;
                JsonObject item = new JsonObject();
                item.add("vendorDetails", details);
                if (vendor.has("integrations")) item.add("integrations", vendor.get("integrations"));
                vendorList.add(item);
            }
            JsonObject vendors = new JsonObject();
            vendors.add("vendorList", vendorList);
            return vendors;
        });
        server.register("getVendor", call -> vendor(call.store, required(call, "vendorid")));
        server.register("getVendorDeliveryLocations", call -> {
            JsonObject vendor = vendor(call.store, required(call, "vendorid"));
            return vendor.has("deliveryLocations") ? vendor.get("deliveryLocations") : new JsonArray();
        });
        server.register("getOrderPricing", call -> price(call.store, order(call)));
        server.register("placeOrder", call -> {
            JsonObject order = order(call);
            JsonObject totals = price(call.store, order);
            JsonObject vendor = vendor(call.store, text(order, "vendor"));
            if ("pay_now".equals(text(order, "payment_type"))
                    && find(call.store.list("cards"), "card_id", String.valueOf(text(order, "card"))) == null) {
                throw new StubServer.Failure(400, "The payment card was not found");
            }
            int id = call.store.nextId();
            JsonObject placed = new JsonObject();
            placed.addProperty("orderId", String.valueOf(id));
            placed.addProperty("orderNumber", "FB-" + id);
            placed.addProperty("vendorId", text(order, "vendor"));
            placed.addProperty("vendorName", text(vendor.getAsJsonObject("details"), "name"));
            placed.addProperty("category", text(vendor.getAsJsonObject("details"), "category"));
            placed.addProperty("status", "placed");
            placed.addProperty("isCancellable", true);
            placed.addProperty("paid", false);
            placed.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            placed.addProperty("paymentType", text(order, "payment_type"));
            placed.addProperty("cardId", text(order, "card"));
            placed.addProperty("deliveryLocation", text(order, "delivery_location"));
            placed.addProperty("deliveryTime", text(order, "delivery_time"));
            placed.addProperty("promoCode", text(order, "promo_code"));
            placed.add("totals", totals.get("totals"));
            placed.add("formattedTotals", totals.get("formattedTotals"));
            placed.add("products", lines(vendor, order));
            call.store.list("orders").add(placed);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", String.valueOf(id));
            answer.addProperty("orderNumber", "FB-" + id);
            answer.addProperty("requiresAction", false);
            return answer;
        });
        server.register("orderHistory", call -> {
            String category = call.param("category");
            int limit = call.param("limit") == null ? 10 : Integer.parseInt(call.param("limit"));
            JsonArray orders = call.store.list("orders");
            JsonArray history = new JsonArray();
            for (int i = orders.size() - 1; i >= 0 && history.size() < limit; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (category == null || category.isEmpty() || category.equalsIgnoreCase(text(order, "category"))) history.add(order);
            }
            return history;
        });
        server.register("cancelOrder", call -> {
            // The confirmation screen cancels by the order number it shows; history and receipt by the id.
            String orderId = required(call, "orderid");
            JsonObject order = find(call.store.list("orders"), "orderId", orderId);
            if (order == null) order = find(call.store.list("orders"), "orderNumber", orderId);
            if (order == null) throw new StubServer.Failure(404, "Order not found");
            if (!order.get("isCancellable").getAsBoolean()) throw new StubServer.Failure(400, "This order can no longer be cancelled");
            order.addProperty("status", "cancelled");
            order.addProperty("isCancellable", false);
            return order;
        });
    }

    private static JsonObject vendor(Store store, String vendorId) throws StubServer.Failure {
        for (JsonElement element : store.list("vendors")) {
            JsonObject vendor = element.getAsJsonObject();
            if (String.valueOf(vendorId).equals(text(vendor.getAsJsonObject("details"), "vendorID"))) return vendor;
        }
        throw new StubServer.Failure(404, "Vendor not found");
    }

    /** The "order" the app sends, as a JSON object or JSON text, or the parameters themselves. */
    private static JsonObject order(StubServer.Call call) throws StubServer.Failure {
        JsonObject order = object(call, "order");
        if (order == null) throw new StubServer.Failure(400, "Missing order");
        return order;
    }

    /** The vendor's menu products by id, checked for sale. */
    private static JsonArray lines(JsonObject vendor, JsonObject order) throws StubServer.Failure {
        JsonArray lines = new JsonArray();
        JsonArray details = order.has("order_details") ? order.getAsJsonArray("order_details") : new JsonArray();
        for (JsonElement element : details) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(vendor, text(line, "pid"));
            if (product == null) throw new StubServer.Failure(400, "Product " + text(line, "pid") + " is not on the menu");
            if (product.has("soldOut") && product.get("soldOut").getAsBoolean()) {
                throw new StubServer.Failure(409, text(product, "name") + " is sold out");
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("pid", text(line, "pid"));
            copy.addProperty("name", text(product, "name"));
            copy.addProperty("size", text(line, "size"));
            copy.addProperty("cost", number(line, "cost"));
            copy.addProperty("count", (int) number(line, "product_count"));
            copy.add("addon", line.get("addon"));
            lines.add(copy);
        }
        return lines;
    }

    private static JsonObject product(JsonObject vendor, String productId) {
        if (!vendor.has("menu")) return null;
        for (JsonElement section : vendor.getAsJsonArray("menu")) {
            JsonObject product = find(section.getAsJsonObject().getAsJsonArray("products"), "id", String.valueOf(productId));
            if (product != null) return product;
        }
        return null;
    }

    /** Subtotal from the lines, less the promo code's discount, plus the chosen tip option's share. */
    private static JsonObject price(Store store, JsonObject order) throws StubServer.Failure {
        JsonObject vendor = vendor(store, text(order, "vendor"));
        JsonObject details = vendor.getAsJsonObject("details");
        double subtotal = 0;
        for (JsonElement element : lines(vendor, order)) {
            JsonObject line = element.getAsJsonObject();
            subtotal += number(line, "cost") * number(line, "count");
        }
        double discount = 0;
        String promo = text(order, "promo_code");
        if (promo != null && !promo.isEmpty()) {
            JsonObject code = find(store.list("promoCodes"), "code", promo);
            if (code == null) throw new StubServer.Failure(400, "Invalid promo code");
            discount = Math.round(subtotal * number(code, "percent")) / 100.0;
        }
        double tip = 0;
        String gratuity = text(order, "gratuity_id");
        if (gratuity != null && details.has("tipOptions")) {
            JsonObject option = find(details.getAsJsonArray("tipOptions"), "tipValue", gratuity);
            if (option != null) tip = Math.round((subtotal - discount) * number(option, "percentage")) / 100.0;
        }
        double amount = subtotal - discount + tip;
        String symbol = text(store.get("currency") == null ? null : store.get("currency").getAsJsonObject(), "symbol");
        JsonObject totals = new JsonObject();
        totals.addProperty("subtotal", subtotal);
        totals.addProperty("discount", discount);
        totals.addProperty("tip", tip);
        totals.addProperty("amount", amount);
        JsonObject formatted = new JsonObject();
        formatted.addProperty("subtotal", money(symbol, subtotal));
        formatted.addProperty("discount", money(symbol, discount));
        formatted.addProperty("tip", money(symbol, tip));
        formatted.addProperty("amount", money(symbol, amount));
        JsonObject price = new JsonObject();
        price.add("totals", totals);
        price.add("formattedTotals", formatted);
        return price;
    }
}
