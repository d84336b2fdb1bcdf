/*
 * Books a paid space through CheckoutViewModel, with a saved card id set in AppPreferences. It
 * checks that setup selects that card and formats the total, and that checkout ends in a
 * successful booking. The view model's LiveData values are filled asynchronously, so each step is
 * followed by idleUntil, which runs the main looper until a condition holds.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Looper
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutInfo
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutRepository
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutViewModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.Resource
import java.time.LocalDate

/** Checkout: a paid space is booked with the saved card the checkout picks. */
@RunWith(RobolectricTestRunner::class)
class CheckoutViewModelTest {

    private val backend = StubBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val payments = PaymentRepositoryImpl(
        backend.hostApi()
    )

    @After
    fun stop() = backend.stop()

    /**
     * Gives up silently after ten seconds; the assertions that follow then fail on whatever state
     * is left.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun paidSpaceBookedWithTheSavedCard() {
        // The view model must pick this saved card id as the payment method after setup.
        val preferences = AppPreferences(app).apply { cardId = "4002" }
        val viewModel = CheckoutViewModel(CheckoutRepository(), payments, preferences, ResourceProviderImpl(app), DateFormats())
        // The date is three days ahead, so the booking stays in the future whenever the test runs.
        // Space "302" is what the booking must report back.
        val info = CheckoutInfo.SpacesCheckoutInfo(
            "Checkout", "Boardroom", LocalDate.now().plusDays(3).toString(), "10:00", 60, null, null, true, "$",
            arrayListOf(PaymentType.CARD, PaymentType.LATER), "302", 4, arrayListOf(), null
        )
        viewModel.setup(info, AdHocOrderCostItem(40.0, 40.0, TaxRate(), 40.0, 0.0, 40.0, "", arrayListOf(), true, true, false, null))
        idleUntil { viewModel.paymentMethod.value != null }
        assertEquals("4002", (viewModel.paymentMethod.value as PaymentMethod.CardMethod).id)
        // Built from the info's "$" symbol and the cost item's 40.0 amounts.
        assertEquals("$40.00", viewModel.formattedTotal())

        viewModel.checkout()
        // A null or Loading state means checkout has not answered yet.
        idleUntil { viewModel.state.value != null && viewModel.state.value !is Resource.Loading }
        val booking = (viewModel.state.value as Resource.Success).data
        assertEquals("302", booking.spaceId)
        assertEquals("pending", booking.status)
    }
}
