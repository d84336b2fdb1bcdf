/*
 * Journey tests run the concierge hub, request forms, payment and completion screens for a
 * registered user through AppJourney. The tall screen qualifier lets all list rows be bound at
 * once. The helpers read a fragment's shown text as one string of TextView contents joined by " |
 * ", find the first view of a type depth-first, and fetch a hub child fragment by class. pay
 * answers Dry cleaning's two fields and submits, and is reused wherever a test needs to reach
 * payment. Results are checked both on screen and in the stub server's store, whose lists gain an
 * entry for each request or subscription made.
 */
package com.dalteza.fusionapplication.feature.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment;
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment;
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment;
import com.dalteza.fusionapplication.feature.payment.CommonPaymentConfirmationFragment;
import com.google.gson.JsonObject;
import com.dalteza.fusionapplication.feature.concierge.myrequests.QrCodeDialog;
import com.dalteza.fusionapplication.feature.concierge.requestdetails.ConciergeRequestDetailsFragment;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // every row of the lists laid out at once
public class ConciergeJourneyTest {

    /** The hub's services and my-requests tabs; the server's requests; a request's details with its
     * answers; a loan's QR code dialog. */
    @Test
    public void hubListsRequestsWithDetailsAndQrCode() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Concierge");
            ConciergeMainFragment hub = journey.fragment(ConciergeMainFragment.class);
            // The services tab is a child fragment of the hub. Waiting for Dry cleaning in it
            // shows the service list has loaded before the tab is switched.
            journey.until(() -> texts(child(hub, com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class)).contains("Dry cleaning"));
            hub.selectLastTab();
            ConciergeRequestsFragment requests = child(hub, ConciergeRequestsFragment.class);
            RecyclerView list = requests.requireView().findViewById(R.id.requestsRecyclerView);
            // Two requests are listed. Row 1 offers View details and row 0 offers View QR code,
            // and each action is tapped inside its own row's item view.
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            journey.tap(list.findViewHolderForAdapterPosition(1).itemView, "View details");
            ConciergeRequestDetailsFragment details = journey.fragment(ConciergeRequestDetailsFragment.class);
            journey.until(() -> texts(details).contains("Two shirts and a jacket") && texts(details).contains("Completed"));

            // Back removes the details screen. Waiting until it is no longer added ensures the
            // list is showing again before its row is tapped.
            details.requireActivity().onBackPressed();
            journey.until(() -> !details.isAdded());
            journey.tap(list.findViewHolderForAdapterPosition(0).itemView, "View QR code");
            // The QR dialog is a child of the hub. It counts as open only when its Dialog exists
            // and is showing, not merely when the fragment has been added.
            journey.until(() -> hub.getChildFragmentManager().getFragments().stream().anyMatch(shown -> shown instanceof QrCodeDialog
                    && ((QrCodeDialog) shown).getDialog() != null && ((QrCodeDialog) shown).getDialog().isShowing()));
            journey.tap("Close");
            // noneMatch requires Close to remove the dialog fragment from the hub's manager, not
            // just hide it.
            journey.until(() -> hub.getChildFragmentManager().getFragments().stream().noneMatch(shown -> shown instanceof QrCodeDialog));
        }
    }

    /** A service's request form submitted and paid for later, then again with the saved card; each
     * ends on the payment confirmation and is recorded by the server. Back on the form from payment, each
     * field shows its own answer. */
    @Test
    public void requestIsPaidLaterOrByCard() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            // The same flow runs twice, once for each payment button: pay later first, then pay
            // now.
            for (int id : new int[] {R.id.btnPayLater, R.id.btnPayNow}) {
                journey.menu("Concierge");
                com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment first = pay(journey);
                // Back from the first payment screen returns to the form. Its fields must still
                // hold their own answers before the form is submitted again.
                first.requireActivity().onBackPressed();
                ConciergeRequestFragment form = journey.fragment(ConciergeRequestFragment.class);
                journey.until(() -> form.getView() != null && answers(form).equals("2 | Shirts on hangers"));
                form.requireView().findViewById(R.id.requestSubmit).performClick();
                com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment payment =
                        journey.fragment(com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment.class);
                // The saved card shows as its last digits; once that text appears, the payment
                // screen has loaded its card.
                journey.until(() -> texts(payment).contains("...4242"));
                assertTrue(texts(payment).contains("Change card | ") && texts(payment).contains("Pay later | "));
                payment.requireView().findViewById(id).performClick();
                CommonPaymentConfirmationFragment done = journey.fragment(CommonPaymentConfirmationFragment.class);
                // The newest entry in the server's list is the request just paid. Its
                // paymentTiming matches the button pressed, and its completed fields hold the two
                // answers in form order.
                com.google.gson.JsonArray requests = journey.server.store().list("conciergeRequests");
                JsonObject made = requests.get(requests.size() - 1).getAsJsonObject();
                assertEquals(id == R.id.btnPayNow ? "pay_now" : "pay_later", made.get("paymentTiming").getAsString());
                assertEquals("2", made.getAsJsonArray("completedFields").get(0).getAsJsonObject().get("value").getAsString());
                assertEquals("Shirts on hangers", made.getAsJsonArray("completedFields").get(1).getAsJsonObject().get("value").getAsString());
                // Done leads back home, so the next pass of the loop starts again from the menu.
                journey.click(R.id.btnDone); // back home
                journey.until(() -> !done.isAdded());
            }
            journey.menu("Concierge"); // the request made, with its answer, in my requests' details
            ConciergeMainFragment hub = journey.fragment(ConciergeMainFragment.class);
            journey.until(() -> texts(child(hub, com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class)).contains("Dry cleaning"));
            hub.selectLastTab();
            RecyclerView list = child(hub, ConciergeRequestsFragment.class).requireView().findViewById(R.id.requestsRecyclerView);
            // Four rows are listed after the two requests made above. Row 0's details must show
            // the answer 2 given to Number of items.
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
            journey.tap(list.findViewHolderForAdapterPosition(0).itemView, "View details");
            ConciergeRequestDetailsFragment details = journey.fragment(ConciergeRequestDetailsFragment.class);
            journey.until(() -> texts(details).contains("Number of items | 2 |"));
        }
    }

    /** A loan (Umbrella loan) booked from its form: the complete screen with its QR code; Done ends on the concierge
     * screen, whose filter still acts on the list shown. */
    @Test
    public void loanIsBookedWithQrCode() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Concierge");
            ConciergeMainFragment hub = journey.fragment(ConciergeMainFragment.class);
            // The hub's menu icon opens the filter, and idle lets its choices appear before Loans
            // is tapped.
            hub.requireView().findViewById(R.id.menuIcon).performClick(); // the filter: the loans
            journey.idle();
            journey.tap("Loans");
            View list = journey.screen(com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class);
            journey.until(() -> AppJourney.texts(list).contains("Umbrella loan"));
            journey.tap(list, "Umbrella loan");
            ConciergeRequestFragment form = journey.fragment(ConciergeRequestFragment.class);
            // The loan is submitted without any payment step and lands on the complete screen,
            // where the QR code must be visible.
            form.requireView().findViewById(R.id.requestSubmit).performClick();
            RequestCompleteFragment complete = journey.fragment(RequestCompleteFragment.class);
            journey.until(() -> texts(complete).contains("Umbrella loan is booked for you"));
            assertEquals(View.VISIBLE, complete.requireView().findViewById(R.id.requestCompleteQrCode).getVisibility());
            journey.click(R.id.requestCompleteDone);
            // Done must remove both the complete screen and the form and leave the hub showing.
            journey.until(() -> !complete.isAdded() && !form.isAdded() && journey.screen(ConciergeMainFragment.class) != null);
            Class<com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment> services =
                    com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class;
            // Straight after returning, the list still holds the loans filter's result, so
            // switching to Services must change what is shown.
            journey.until(() -> journey.texts(services).contains("Umbrella loan"));
            hub.requireView().findViewById(R.id.menuIcon).performClick(); // the filter, on the screen come back to
            journey.idle();
            journey.tap("Services");
            journey.until(() -> journey.texts(services).contains("Dry cleaning") && !journey.texts(services).contains("Umbrella loan"));
        }
    }

    /** A plan of a service (Bike storage's yearly one, added here) chosen on its form and paid for by card
     * is a subscription at the server, with that card. Leaving the payment unpaid subscribes nobody.
     * Back from payment, the plan is still picked. */
    @Test
    public void planBoughtIsASubscription() throws Exception {
        // The setup callback given to registered appends a yearly plan to the third stored
        // service. The form shows its radio button last, which the loop reads as the last child of
        // the plans group.
        try (AppJourney journey = AppJourney.registered(store -> store.list("conciergeServices").get(2).getAsJsonObject().getAsJsonArray("plans")
                .add(com.google.gson.JsonParser.parseString("{\"id\": \"32\", \"name\": \"Bike storage (yearly)\", \"cost\": \"250.00\", "
                        + "\"frequency\": \"yearly\", \"planId\": 32, \"planDescription\": \"Bike storage (yearly)\", \"isAvailable\": true}")))) {
            journey.menu("Concierge");
            journey.until(() -> journey.texts(ConciergeMainFragment.class).contains("Bike storage"));
            journey.tap(journey.screen(com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class), "Bike storage");
            ConciergeRequestFragment form = journey.fragment(ConciergeRequestFragment.class);
            // The same JsonArray is read again after each step, so its size shows what the server
            // has added.
            com.google.gson.JsonArray subscriptions = journey.server.store().list("subscriptions");
            // The first pass picks the yearly plan and backs out of payment; the second finds the
            // plan still picked and subscribes.
            for (boolean paid : new boolean[] {false, true}) {
                journey.until(() -> form.getView() != null && texts(form).contains("Bike storage (yearly) ($250.00, yearly)"));
                android.view.ViewGroup plans = form.requireView().findViewById(R.id.requestPlans);
                android.widget.RadioButton yearly = (android.widget.RadioButton) plans.getChildAt(plans.getChildCount() - 1);
                // On the first pass nothing is picked yet. On the second, the earlier pick has
                // survived the Back from payment.
                assertEquals(paid, yearly.isChecked()); // picked before payment, still picked after Back
                if (!paid) journey.tap(form.requireView(), "Bike storage (yearly) ($250.00, yearly)");
                form.requireView().findViewById(R.id.requestSubmit).performClick();
                com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment payment =
                        journey.fragment(com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment.class);
                journey.until(() -> texts(payment).contains("...4242"));
                if (paid) {
                    payment.requireView().findViewById(R.id.btnSubscribe).performClick();
                } else {
                    payment.requireActivity().onBackPressed();
                    journey.until(() -> !payment.isAdded());
                    // There is still a single subscription after leaving payment unpaid, so
                    // backing out created none.
                    assertEquals(1, subscriptions.size());
                    String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                    // The assertion passes when no toast was shown, or when the latest toast does
                    // not mention a subscription; its text is the failure message otherwise.
                    assertTrue(toast, toast == null || !toast.contains("subscription"));
                }
            }
            journey.fragment(CommonPaymentConfirmationFragment.class);
            // The subscription is the second entry and carries the plan's name and the saved
            // card's id.
            journey.until(() -> subscriptions.size() == 2);
            assertEquals("Bike storage (yearly)", subscriptions.get(1).getAsJsonObject().get("subscriptionName").getAsString());
            assertEquals("4001", subscriptions.get(1).getAsJsonObject().get("cardId").getAsString());
        }
    }

    /** On the hub: Dry cleaning's form answered (both questions) and submitted; the payment screen it opens. */
    public static com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment pay(AppJourney journey) throws Exception {
        ConciergeMainFragment hub = journey.fragment(ConciergeMainFragment.class);
        RecyclerView services = child(hub, com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment.class).requireView().findViewById(R.id.conciergeServicesList);
        // Waits until the first service row is bound before clicking it, because
        // findViewHolderForAdapterPosition returns null for a row not yet laid out.
        journey.until(() -> services.findViewHolderForAdapterPosition(0) != null);
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConciergeRequestFragment form = journey.fragment(ConciergeRequestFragment.class);
        journey.until(() -> texts(form).contains("Number of items"));
        android.view.ViewGroup fields = form.requireView().findViewById(R.id.requestFormContainer);
        // The first two field containers each hold an EditText; the first gets 2 and the second
        // the instruction text.
        first(fields.getChildAt(0), android.widget.EditText.class).setText("2");
        first(fields.getChildAt(1), android.widget.EditText.class).setText("Shirts on hangers");
        form.requireView().findViewById(R.id.requestSubmit).performClick();
        return journey.fragment(com.dalteza.fusionapplication.feature.payment.CommonPaymentFragment.class);
    }

    /** The texts in the form's fields, in order. */
    private static String answers(ConciergeRequestFragment form) {
        android.view.ViewGroup fields = form.requireView().findViewById(R.id.requestFormContainer);
        StringBuilder shown = new StringBuilder();
        // Joins each field's first EditText text with " | " between entries and none before the
        // first, giving for example "2 | Shirts on hangers".
        for (int i = 0; i < fields.getChildCount(); i++) {
            shown.append(i == 0 ? "" : " | ").append(first(fields.getChildAt(i), android.widget.EditText.class).getText());
        }
        return shown.toString();
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, or null if the
     * tree has none.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Gathers every shown TextView's text in the fragment's view tree, each followed by " | ". A
     * Change card button therefore contributes "Change card | ", which the checks match on.
     */
    private static String texts(Fragment fragment) {
        StringBuilder shown = new StringBuilder();
        collect(fragment.requireView(), shown);
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        // isShown leaves out views that are hidden themselves or sit under a hidden ancestor, so
        // only visible text is matched.
        if (view instanceof TextView && view.isShown()) shown.append(((TextView) view).getText()).append(" | ");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), shown);
        }
    }

    /**
     * Returns the first child fragment of that class. If there is none yet, it throws an
     * AssertionError naming the class and the parent.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }
}
