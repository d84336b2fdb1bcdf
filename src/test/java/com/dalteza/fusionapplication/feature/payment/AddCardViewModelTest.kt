/*
 * Drives AddCardViewModel with a Stripe client and a PaymentRepositoryImpl over a StubBackend,
 * polling the view model's state until it leaves Loading. A valid card must come back with its
 * brand and then appear in the repository's card list. A second card on the same view model must
 * end in Failure carrying Stripe's message.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel
import com.stripe.android.Stripe
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** A card added through the card form's view model is then listed; a bad number is refused. */
@RunWith(RobolectricTestRunner::class)
class AddCardViewModelTest {

    private val backend = StubBackend()
    private val payments = PaymentRepositoryImpl(
        backend.hostApi()
    )
    private val stripe = Stripe(RuntimeEnvironment.getApplication(), "pk_test")

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to ten seconds, idling the main looper so work posted to it runs. On timeout it
     * returns whatever state holds, and throws if that is null.
     */
    private fun AddCardViewModel.await(): Resource<AddCardViewModel.AddedCard> {
        val end = System.currentTimeMillis() + 10_000
        while (state.value is Resource.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return state.value!!
    }

    @Test
    fun addedCardIsListedAndInvalidNumberIsRefused() {
        val viewModel = AddCardViewModel(payments)
        viewModel.addCard(stripe, "5555 5555 5555 4444", 12, 2040, "123")
        val added = (viewModel.await() as Resource.Success).data
        assertEquals("mastercard", added.brand)
        val listed = runBlocking { (payments.fetchStripeCards() as HostApi.ApiResult.Success).value }
        assertTrue(listed.any { it.cardId == added.cardId })

        // The last digit breaks the Luhn check of the 4242 test number, so the card is refused.
        viewModel.addCard(stripe, "4242 4242 4242 4241", 12, 2040, "123")
        assertEquals("Your card number is invalid.", (viewModel.await() as Resource.Failure).throwable!!.message)
    }
}
