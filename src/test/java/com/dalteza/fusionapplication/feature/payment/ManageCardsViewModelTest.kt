/*
 * Drives the manage-cards view model directly, with no screen, against a stub backend reached
 * through the real payment repository. The await extension runs the main looper until the card
 * list is no longer loading, so every load, delete or click is followed by await before its result
 * is read. The single test deletes one of two cards and checks three things: the card leaves both
 * the view model's list and the server's listing, the remaining card is stored as the preferred
 * card, and a click in edit mode first emits the card and then null.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Looper
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** Saved cards listed, one deleted (gone from the server), the one left becomes the default and is picked. */
@RunWith(RobolectricTestRunner::class)
class ManageCardsViewModelTest {

    private val backend = StubBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val payments = PaymentRepositoryImpl(
        backend.hostApi()
    )

    @After
    fun stop() = backend.stop()

    private fun ManageCardsViewModel.await(): Resource<List<cardlist.CardItem>> {
        // Gives up after ten seconds. If the state is still null then, the !! throws; if it is
        // still Loading, the caller's cast to Success fails instead.
        val end = System.currentTimeMillis() + 10_000
        while ((cardsState.value == null || cardsState.value is Resource.Loading) && System.currentTimeMillis() < end) {
            // Idling the main looper runs the posted LiveData updates, and the short sleep lets
            // background work progress between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return cardsState.value!!
    }

    @Test
    fun cardDeletedIsGoneAndTheOneLeftIsTheDefault() {
        val preferences = AppPreferences(app)
        val viewModel = ManageCardsViewModel(ResourceProviderImpl(app), preferences, payments)
        viewModel.loadCards(CardEditMode.SELECT)
        assertEquals(listOf("4001", "4002"), (viewModel.await() as Resource.Success).data.map { it.cardId })

        viewModel.deleteCard("4001")
        val left = (viewModel.await() as Resource.Success).data
        assertEquals(listOf("4002"), left.map { it.cardId })
        assertEquals("4002", preferences.cardId)
        val listed = runBlocking { (payments.fetchStripeCards() as HostApi.ApiResult.Success).value }
        assertEquals(listOf("4002"), listed.map { it.cardId })

        left.single().onClick()
        assertEquals("4002", viewModel.selectedCardDetails.value!!.cardId)

        val edited = mutableListOf<String?>()
        viewModel.editCardDetails.observeForever { edited += it?.cardId }
        viewModel.loadCards(CardEditMode.EDIT)
        (viewModel.await() as Resource.Success).data.single().onClick()
        assertEquals(listOf("4002", null), edited) // handed to the options sheet once, then cleared: a screen made again opens none
    }
}
