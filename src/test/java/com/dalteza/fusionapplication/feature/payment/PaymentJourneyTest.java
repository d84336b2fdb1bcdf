/*
 * Walks the card flow of a concierge payment through real screens under Robolectric, with a stub
 * server whose store the test reads and edits. The shown supplier reads the card number from
 * whatever view the payment fragment has at that moment and returns an empty string while it has
 * none, so the polls survive the view being rebuilt. Starting from a payment with the card ending
 * 4242, the test opens the card list and adds a card through the sheet, first with a number the
 * form refuses and then with one the server stores. It then picks another listed card, pays, and
 * checks the card id the server records on the concierge request.
 */
package com.dalteza.fusionapplication.feature.payment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.feature.concierge.ConciergeJourneyTest;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // every row of the lists laid out at once
public class PaymentJourneyTest {

    /** From a concierge payment's Change card: the server's cards; one added through the card form (a
     * refused number first) is saved by the server and comes back as the payment's card; another picked from the
     * list becomes the card the payment is made with. */
    @Test
    public void cardsAreListedAddedAndSelectedForAPayment() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Concierge");
            CommonPaymentFragment payment = ConciergeJourneyTest.pay(journey);
            // the payment's view is made again each time the user comes back to it
            java.util.function.Supplier<String> shown = () -> payment.getView() == null ? ""
                    : ((TextView) payment.requireView().findViewById(R.id.tvCardNumber)).getText().toString();
            journey.until(() -> "...4242".equals(shown.get()));

            payment.requireView().findViewById(R.id.btnChangeCard).performClick();
            ManageCardsFragment cards = journey.fragment(ManageCardsFragment.class);
            RecyclerView list = cards.requireView().findViewById(R.id.cardsListView);
            // Waits for both server cards, including the one ending 0005, to be on screen before
            // tapping the add row.
            journey.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && journey.texts().contains("0005"));
            journey.tap(cards.requireView(), "Add a card"); // below the two cards
            AddCardSheet sheet = journey.fragment(AddCardSheet.class);
            journey.until(() -> sheet.getView() != null);
            View form = sheet.requireView();
            ((EditText) form.findViewById(R.id.cardNumber)).setText("4242 4242 4242 4241");
            ((EditText) form.findViewById(R.id.expiryMonth)).setText("08");
            ((EditText) form.findViewById(R.id.expiryYear)).setText("2031");
            ((EditText) form.findViewById(R.id.cvc)).setText("123");
            form.findViewById(R.id.saveCardButton).performClick();
            journey.until(() -> form.findViewById(R.id.cardError).isShown());
            // The refused number shows the form's error and never reaches the server, which still
            // holds its two cards.
            assertEquals(2, journey.server.store().list("cards").size());
            ((EditText) form.findViewById(R.id.cardNumber)).setText("5555 5555 5555 4444");
            form.findViewById(R.id.saveCardButton).performClick();
            // A successful save closes both the add sheet and the card list, returning to the
            // payment.
            journey.until(() -> !cards.isAdded() && !sheet.isAdded());
            com.google.gson.JsonArray saved = journey.server.store().list("cards");
            assertEquals(3, saved.size());
            assertEquals("mastercard", saved.get(2).getAsJsonObject().get("brand").getAsString()); // the card Stripe confirmed
            // The new card ending 4444 is now the payment's card, read once the payment fragment
            // is resumed again.
            journey.until(() -> payment.isResumed() && "...4444".equals(shown.get()));

            payment.requireView().findViewById(R.id.btnChangeCard).performClick();
            ManageCardsFragment again = journey.fragment(ManageCardsFragment.class);
            RecyclerView rows = again.requireView().findViewById(R.id.cardsListView);
            journey.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3
                    && AppJourney.texts(rows).contains("mastercard | •••• 4444 | Expires 08/2031"));
            // Row 1 of the three rows is the card ending 0005, and the server records its id,
            // 4002, on the concierge request.
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            journey.until(() -> !again.isAdded() && "...0005".equals(shown.get()));
            payment.requireView().findViewById(R.id.btnPayNow).performClick();
            journey.fragment(CommonPaymentConfirmationFragment.class);
            com.google.gson.JsonArray requests = journey.server.store().list("conciergeRequests");
            assertEquals("4002", requests.get(requests.size() - 1).getAsJsonObject().get("cardId").getAsString());
        }
    }
}
