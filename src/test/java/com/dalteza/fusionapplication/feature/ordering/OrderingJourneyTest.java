package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.feature.ordering.main.OrderingMainFragment;
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment;
import com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsFragment;
import com.dalteza.fusionapplication.feature.ordering.vendors.VendorListFragment;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import start.AppJourney;

/** Issue 9: food and beverage ordering from the app's start (menu "Food & drink") against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: every row of a list is laid out
public class OrderingJourneyTest {

    /** The texts of the screen of that type, looked for in child screens too (empty while there is none). */
    private static String on(AppJourney journey, Class<? extends Fragment> screen) {
        return on(((FragmentActivity) journey.activity).getSupportFragmentManager(), screen);
    }

    private static String on(FragmentManager manager, Class<? extends Fragment> screen) {
        for (Fragment f : manager.getFragments()) {
            if (screen.isInstance(f) && f.getView() != null) return AppJourney.texts(f.getView());
            String inside = f.isAdded() ? on(f.getChildFragmentManager(), screen) : "";
            if (!inside.isEmpty()) return inside;
        }
        return "";
    }

    /** Job 1: the menu's category lists its vendors; with no category all of them; no menu says so; a web vendor opens its page. */
    @Test
    public void hubListsVendors() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Food & drink");
            journey.fragment(OrderingMainFragment.class);
            journey.until(() -> on(journey, VendorListFragment.class).contains("Rooftop Bistro"));
            assertTrue(on(journey, VendorListFragment.class).contains("Lobby Coffee Bar"));
            assertTrue(!on(journey, VendorListFragment.class).contains("Juice Corner"));
            journey.tap("Rooftop Bistro");
            journey.until(() -> on(journey, FragmentToolbarWebView.class).length() > 0);
        }
        try (AppJourney journey = AppJourney.launch(store -> store.get("menu").getAsJsonArray().get(3).getAsJsonObject()
                .getAsJsonObject("params").remove("category")).next()) {
            journey.menu("Food & drink");
            journey.until(() -> on(journey, VendorListFragment.class).contains("Juice Corner"));
            journey.tap("Juice Corner");
            journey.until(() -> "This vendor's menu is not available right now.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Job 2: a vendor's menu; a product with a size, an option and its nutrition added to the cart; the cart edited. */
    @Test
    public void menuProductToCart() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Food & drink");
            journey.until(() -> on(journey, VendorListFragment.class).contains("Lobby Coffee Bar"));
            journey.tap(journey.fragment(VendorListFragment.class).requireView(), "Lobby Coffee Bar");
            journey.until(() -> on(journey, VendorDetailsFragment.class).contains("Flat white"));
            assertTrue(on(journey, VendorDetailsFragment.class).contains("Sold out")); // the banana bread
            journey.tap("Flat white");
            ProductOptionsFragment options = journey.fragment(ProductOptionsFragment.class);
            options.requireView().findViewById(R.id.productAttributesView).performClick();
            journey.idle();
            journey.until(() -> journey.dialogTexts().contains("Calories") || journey.texts().contains("Calories"));
            journey.activity.onBackPressed();
            journey.idle();
            journey.tap("Large");
            journey.tap("Oat milk");
            journey.until(() -> on(journey, ProductOptionsFragment.class).contains("Add to order $6.00"));
            journey.tap("Add to order $6.00");
            journey.until(() -> on(journey, VendorDetailsFragment.class).contains("View order (1)"));
            journey.tap("Flat white");
            journey.fragment(ProductOptionsFragment.class);
            journey.until(() -> on(journey, ProductOptionsFragment.class).contains("Add to order $4.50"));
            journey.tap("Add to order $4.50");
            journey.until(() -> on(journey, VendorDetailsFragment.class).contains("View order (2)"));
        }
    }
}
