package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment;
import com.dalteza.fusionapplication.feature.ordering.orderconfirmation.OrderConfirmationFragment;
import com.dalteza.fusionapplication.feature.ordering.orderhistory.OrderHistoryFragment;
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment;
import com.dalteza.fusionapplication.feature.ordering.receipt.OrderReceiptDialogFragment;
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment;
import com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsFragment;
import com.dalteza.fusionapplication.feature.ordering.vendors.VendorListFragment;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import start.AppJourney;

/** Food and beverage ordering from the app's start (menu "Food & drink") against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of a list is laid out
public class OrderingJourneyTest {

    /** The cart and vendor the app keeps for the process, left by another test. */
    @org.junit.Before
    public void emptyTheSession() {
        ordersupport.OrderSession.INSTANCE.clearCart();
        ordersupport.OrderSession.INSTANCE.removeVendor(ordersupport.OrderSession.INSTANCE.currentVendor());
    }

    /** The menu's category lists its vendors; with no category all of them; no menu says so; a web vendor opens its page. */
    @Test
    public void hubListsVendors() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Food & drink");
            journey.fragment(OrderingMainFragment.class);
            journey.until(() -> journey.texts(VendorListFragment.class).contains("Rooftop Bistro"));
            assertTrue(journey.texts(VendorListFragment.class).contains("Lobby Coffee Bar"));
            assertTrue(!journey.texts(VendorListFragment.class).contains("Juice Corner"));
            journey.tap("Rooftop Bistro");
            journey.until(() -> journey.texts(FragmentToolbarWebView.class).length() > 0);
        }
        try (AppJourney journey = AppJourney.launch(store -> store.get("menu").getAsJsonArray().get(3).getAsJsonObject()
                .getAsJsonObject("params").remove("category")).next()) {
            journey.menu("Food & drink");
            journey.until(() -> journey.texts(VendorListFragment.class).contains("Juice Corner"));
            journey.tap("Juice Corner");
            journey.until(() -> "This vendor's menu is not available right now.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A vendor's menu; a product with a size, an option and its nutrition added to the cart; the cart edited.
     * Of a group's options, a ticked one is drawn in the theme's checkbox-on colour, an unticked one in its
     * checkbox-off colour; each option's price stands apart from its name. A name of three lines shows whole;
     * the count's minus and plus are labelled, and minus is enabled once plus has raised the count. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuProductToCart() throws Exception {
        try (AppJourney journey = AppJourney.registered(OrderingJourneyTest::addExtras)) {
            journey.menu("Food & drink");
            journey.until(() -> journey.texts(VendorListFragment.class).contains("Lobby Coffee Bar"));
            journey.tap(journey.screen(VendorListFragment.class), "Lobby Coffee Bar");
            journey.until(() -> journey.texts(VendorDetailsFragment.class).contains("Flat white"));
            assertTrue(journey.texts(VendorDetailsFragment.class).contains("Sold out")); // the banana bread
            android.widget.TextView heading = journey.screen(VendorDetailsFragment.class).findViewById(R.id.headerTitle);
            assertEquals("Coffee", heading.getText().toString()); // the section's heading, text on the header's colour
            assertNotEquals(heading.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) heading.getBackground()).getColor());
            journey.tap("Flat white");
            ProductOptionsFragment options = journey.fragment(ProductOptionsFragment.class);
            journey.tap("Nutrition information"); // the button says what it opens
            journey.until(() -> journey.dialogTexts().contains("Calories") || journey.texts().contains("Calories"));
            journey.tap("Close");
            journey.tap("Large");
            journey.tap("Oat milk");
            journey.tap("Vanilla syrup");
            journey.until(() -> journey.texts(ProductOptionsFragment.class).contains("Add to order $6.75"));
            android.view.ViewGroup rows = options.requireView().findViewById(R.id.menuItemRecyclerView);
            android.view.View vanilla = rows.getChildAt(rows.getChildCount() - 3), shot = rows.getChildAt(rows.getChildCount() - 2);
            assertEquals(0xFF17E88F, AppJourney.colourAt(vanilla.findViewById(R.id.checkbox), 2));
            assertEquals(0xFFCAD1D3, AppJourney.colourAt(shot.findViewById(R.id.checkbox), 2));
            assertTrue(vanilla.findViewById(R.id.priceView).getLeft() > vanilla.findViewById(R.id.name).getRight());
            android.widget.TextView shotName = shot.findViewById(R.id.name); // its three lines whole in the row
            assertTrue(shotName.getLineCount() == 3 && shotName.getBottom() <= shot.getHeight());
            journey.tap("+"); // the count's labelled buttons, minus taking it back once it is above one
            journey.until(() -> journey.texts(ProductOptionsFragment.class).contains("Add to order $13.50"));
            assertTrue(journey.view(R.id.decrement).isEnabled());
            journey.tap("−");
            journey.until(() -> journey.texts(ProductOptionsFragment.class).contains("Add to order $6.75"));
            journey.tap("Add to order $6.75");
            journey.until(() -> journey.texts(VendorDetailsFragment.class).contains("View order (1)"));
            journey.tap("Flat white");
            journey.fragment(ProductOptionsFragment.class);
            journey.until(() -> journey.texts(ProductOptionsFragment.class).contains("Add to order $4.50"));
            journey.tap("Add to order $4.50");
            journey.until(() -> journey.texts(VendorDetailsFragment.class).contains("View order (2)"));
            journey.tap("View order (2)"); // back from the summary, the menu shows the bottom navigation again
            OrderSummaryFragment summary = journey.fragment(OrderSummaryFragment.class);
            journey.until(() -> summary.isResumed() && journey.view(R.id.navigation).getVisibility() == android.view.View.GONE);
            summary.requireActivity().onBackPressed();
            journey.until(() -> !summary.isAdded() && journey.view(R.id.navigation).getVisibility() == android.view.View.VISIBLE);
        }
    }

    /** The flat white gains an option group of several choices, Extras: vanilla syrup ($0.75) and an extra shot ($0.60, its
     * name long enough to wrap). */
    private static void addExtras(stubserver.Store store) {
        store.list("vendors").get(0).getAsJsonObject().getAsJsonArray("menu").get(0).getAsJsonObject().getAsJsonArray("products")
                .get(0).getAsJsonObject().getAsJsonArray("options").add(com.google.gson.JsonParser.parseString("{\"id\": \"extras\", "
                + "\"name\": \"Extras\", \"multiple\": true, \"items\": [{\"id\": \"vanilla\", \"name\": \"Vanilla syrup\", \"price\": 0.75}, "
                + "{\"id\": \"shot\", \"name\": \"Extra shot of our single-origin espresso\", \"price\": 0.6}]}"));
    }

    /** The first vendor's menu, a long black (and the other products named) into the cart, and the order summary. */
    private static OrderSummaryFragment longBlackSummary(AppJourney journey, String... others) throws Exception {
        journey.menu("Food & drink");
        journey.until(() -> journey.texts(VendorListFragment.class).contains("Lobby Coffee Bar"));
        journey.tap(journey.screen(VendorListFragment.class), "Lobby Coffee Bar");
        journey.until(() -> journey.texts(VendorDetailsFragment.class).contains("Long black"));
        journey.tap("Long black");
        journey.until(() -> journey.texts(ProductOptionsFragment.class).contains("Add to order $4.00"));
        journey.tap("Add to order $4.00");
        for (int i = 0; i <= others.length; i++) {
            String viewOrder = "View order (" + (1 + i) + ")";
            journey.until(() -> journey.texts(VendorDetailsFragment.class).contains(viewOrder));
            if (i == others.length) journey.tap(viewOrder);
            else journey.tap(others[i]).fragment(ProductOptionsFragment.class).requireView().findViewById(R.id.footerButton).findViewById(R.id.button).performClick();
        }
        OrderSummaryFragment summary = journey.fragment(OrderSummaryFragment.class);
        journey.until(() -> journey.texts(OrderSummaryFragment.class).contains("Level 3 kitchen"));
        return summary;
    }

    /** Order history from the server, cancelled from there; a past order's receipt ordered again. */
    @Test
    public void historyCancelReceiptOrderAgain() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            com.google.gson.JsonObject open = store.list("orders").get(0).getAsJsonObject().deepCopy();
            open.addProperty("orderId", "901");
            open.addProperty("orderNumber", "FB-901");
            open.addProperty("status", "placed");
            open.addProperty("isCancellable", true);
            store.list("orders").add(open);
            addExtras(store); // FB-900 had a large flat white with oat milk and vanilla syrup, from the group added here
            com.google.gson.JsonObject line = store.list("orders").get(0).getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject();
            line.addProperty("size", "l");
            line.addProperty("cost", 6.75);
            line.add("addon", com.google.gson.JsonParser.parseString("[{\"product_option_id\": \"oat\", \"option_id\": \"milk\"}, "
                    + "{\"product_option_id\": \"vanilla\", \"option_id\": \"extras\"}]"));
        }).next()) {
            journey.menu("Food & drink");
            journey.tap("My orders");
            journey.until(() -> journey.texts(OrderHistoryFragment.class).contains("FB-901"));
            journey.tap(journey.screen(OrderHistoryFragment.class), "Cancel order");
            journey.until(() -> journey.dialogTexts().contains("Keep order"));
            journey.tap("Cancel order");
            journey.until(() -> "cancelled".equals(journey.server.store().list("orders").get(1).getAsJsonObject().get("status").getAsString())
                    && !journey.texts(OrderHistoryFragment.class).contains("Cancel order"));
            journey.tap(journey.screen(OrderHistoryFragment.class), "FB-900");
            journey.until(() -> journey.dialogTexts().contains("Flat white"));
            journey.tap("Order again");
            journey.until(() -> journey.texts(OrderSummaryFragment.class).contains("Flat white"));
            // its options come back named and priced, at the same prices: no "order changed" modal
            journey.until(() -> journey.texts(OrderSummaryFragment.class).contains("Vanilla syrup")
                    && journey.texts(OrderSummaryFragment.class).contains("$13.50"));
            assertTrue(journey.texts(OrderSummaryFragment.class).contains("Oat milk") && !journey.dialogTexts().contains("Your order has changed"));
        }
    }

    /** A product sold out by the time it is ordered is refused and marked; removing it leaves the cart empty, which is emptied. */
    @Test
    public void soldOutProductRemovedEmptiesTheCart() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            com.google.gson.JsonObject details = store.list("vendors").get(0).getAsJsonObject().getAsJsonObject("details");
            details.remove("tipOptions");
            details.add("paymentTypes", com.google.gson.JsonParser.parseString("[\"pay_on_arrival\"]"));
        }).next()) {
            OrderSummaryFragment summary = longBlackSummary(journey);
            for (com.google.gson.JsonElement product : journey.server.store().list("vendors").get(0).getAsJsonObject()
                    .getAsJsonArray("menu").get(0).getAsJsonObject().getAsJsonArray("products")) {
                if ("Long black".equals(product.getAsJsonObject().get("name").getAsString())) product.getAsJsonObject().addProperty("soldOut", true);
            }
            summary.requireView().findViewById(R.id.btnPlaceOrder).findViewById(R.id.button).performClick();
            journey.until(() -> journey.dialogTexts().contains("Review cart"));
            journey.tap("Review cart");
            journey.tap(summary.requireView(), "Remove");
            journey.until(() -> journey.dialogTexts().contains("Empty your cart?"));
            journey.tap("Empty cart");
            journey.until(() -> journey.texts(VendorDetailsFragment.class).contains("View order (0)"));
            assertTrue(ordersupport.OrderSession.INSTANCE.getCartProducts().isEmpty());
            assertEquals(1, journey.server.store().list("orders").size());
        }
    }

    /** The summary (delivery, saved card, promo code, terms, tip priced by the server) places the order; the confirmation cancels it.
     * A product sold out by the time the order is priced again is marked for removal, the promo code kept. */
    @Test
    public void summaryPlacesTheOrderAndConfirmationCancelsIt() throws Exception {
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> {
            com.google.gson.JsonObject terms = new com.google.gson.JsonObject();
            terms.addProperty("id", "p-cafe");
            terms.addProperty("url", "http://127.0.0.1/cafe-terms");
            terms.addProperty("mandatory", true);
            terms.addProperty("enforce", true);
            terms.addProperty("status", "");
            terms.addProperty("title", "Cafe terms");
            store.list("vendors").get(0).getAsJsonObject().getAsJsonObject("details").add("policy", terms);
        }).next()) {
            OrderSummaryFragment summary = longBlackSummary(journey, "Almond croissant");
            summary.requireView().findViewById(R.id.termsLabel).performClick(); // the vendor's policy, read only
            journey.next();
            assertEquals(com.dalteza.fusionapplication.feature.legal.ActivityTerms.class, journey.activity.getClass());
            assertEquals("http://127.0.0.1/cafe-terms", org.robolectric.Shadows.shadowOf(
                    (android.webkit.WebView) journey.view(R.id.term_webview)).getLastLoadedUrl());
            assertTrue(journey.texts().startsWith("Cafe terms") && !journey.texts().contains("Accept"));
            journey.activity.onBackPressed();
            journey.returned();
            ((android.widget.TextView) summary.requireView().findViewById(R.id.promoCodeField)).setText("WELCOME10");
            journey.tap(summary.requireView(), "Add");
            journey.until(() -> journey.texts(OrderSummaryFragment.class).contains("Promo code applied"));
            journey.server.store().list("vendors").get(0).getAsJsonObject().getAsJsonArray("menu").get(1).getAsJsonObject()
                    .getAsJsonArray("products").get(0).getAsJsonObject().addProperty("soldOut", true); // the croissant
            summary.requireView().findViewById(R.id.btnPlaceOrder).findViewById(R.id.button).performClick(); // the terms are not accepted yet
            journey.idle();
            summary.requireView().findViewById(R.id.termsCheckBox).performClick();
            summary.requireView().findViewById(R.id.btnPlaceOrder).findViewById(R.id.button).performClick();
            journey.until(() -> journey.dialogTexts().contains("Pay at the counter"));
            journey.tap("Pay at the counter");
            assertTrue(journey.dialogTexts().contains("New card | Pay at the counter | Add a card | Cancel | Confirm")); // the sheet's buttons say what they do
            journey.tap("Confirm");
            journey.until(() -> journey.dialogTexts().contains("Review cart")); // priced again with the payment method
            journey.tap("Review cart");
            androidx.recyclerview.widget.RecyclerView rows = summary.requireView().findViewById(R.id.recyclerView);
            for (int i = 0; i < rows.getChildCount(); i++) { // the croissant's Remove (the promo code's button says Remove too)
                if (AppJourney.texts(rows.getChildAt(i)).contains("Almond croissant")) journey.tap(rows.getChildAt(i), "Remove");
            }
            assertTrue(journey.texts(OrderSummaryFragment.class).contains("Promo code applied"));
            summary.requireView().findViewById(R.id.btnPlaceOrder).findViewById(R.id.button).performClick();
            journey.until(() -> journey.dialogTexts().contains("Send order"));
            journey.tap("15%");
            journey.until(() -> journey.dialogTexts().contains("Send order with tip"));
            assertTrue(journey.dialogTexts(), journey.dialogTexts().matches("(?s).*Send order with tip \\$[0-9.]+ \\+ \\$[0-9.]+ tip.*"));
            android.view.View send = journey.fragment(com.dalteza.fusionapplication.feature.ordering.tipping.OrderTippingBottomSheet.class)
                    .requireView().findViewById(R.id.sendOrderButton);
            (send.findViewById(R.id.button) != null ? send.findViewById(R.id.button) : send).performClick();
            journey.until(() -> journey.texts(OrderConfirmationFragment.class).contains("Your order has been received"));
            com.google.gson.JsonObject placed = journey.server.store().list("orders").get(1).getAsJsonObject();
            assertEquals("WELCOME10", placed.get("promoCode").getAsString());
            assertEquals(1, placed.getAsJsonArray("products").size());
            assertEquals("placed", placed.get("status").getAsString());
            journey.tap(journey.fragment(OrderConfirmationFragment.class).requireView(), "Cancel order");
            journey.until(() -> journey.dialogTexts().contains("Keep order"));
            journey.tap("Cancel order");
            journey.until(() -> "cancelled".equals(placed.get("status").getAsString()));
            // the cancelled order leaves the confirmation for food & drink's last tab, with the bottom navigation back
            com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment hub =
                    journey.fragment(com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment.class);
            journey.until(() -> hub.getView() != null && journey.screen(OrderConfirmationFragment.class) == null
                    && ((androidx.viewpager.widget.ViewPager) hub.requireView().findViewById(R.id.viewPager)).getCurrentItem() == 1
                    && journey.view(R.id.navigation).getVisibility() == android.view.View.VISIBLE);
        }
    }
}
