/*
 * Drives the event presenters and interactors directly, with no fragment, against a StubBackend
 * that each test instance starts and that is stopped after every test. Each test wires an
 * interactor to a real EventsRepository and hands the presenter back to the interactor. The
 * presenter gets an anonymous view that records only the callback under test. Results reach the
 * view through the main looper, so waitFor pumps it until the recorded value appears. The
 * cancellation test then reads the event back through the repository to check what the server
 * stored.
 */
package com.dalteza.fusionapplication.feature.events

import android.os.Looper
import app.booking.BookingListItem
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.EventsRepository
import com.dalteza.fusionapplication.feature.events.bookings.MyEventsInteractor
import com.dalteza.fusionapplication.feature.events.bookings.MyEventsPresenter
import com.dalteza.fusionapplication.feature.events.events.EventsInteractor
import com.dalteza.fusionapplication.feature.events.events.EventsPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodel.EventViewModel

/** The events list of a category, and cancelling a booking from My events. */
@RunWith(RobolectricTestRunner::class)
class EventListsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own stub
     * server, released by stop afterwards.
     */
    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Polls the condition for up to ten seconds, draining Robolectric's main looper and sleeping
     * 10 ms each round so posted replies are delivered.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The condition is checked once more after the loop, so a value that lands right at the
        // deadline still passes; otherwise check throws IllegalStateException with "nothing came".
        check(condition()) { "nothing came" }
    }

    @Test
    fun aCategoryListsItsEventsWithTheirSessions() {
        var rows: List<EventViewModel>? = null
        val interactor = EventsInteractor(EventsRepository())
        val presenter = EventsPresenter(interactor, BuildingDataModel(), ResourceProviderImpl(RuntimeEnvironment.getApplication()))
        // Links the interactor's results back to the presenter; the presenter then calls the view
        // below.
        interactor.setListener(presenter)
        presenter.view = object : EventsPresenter.EventsView {
            override fun presentEventList(eventViewModels: List<EventViewModel>) { rows = eventViewModels }
            override fun presentEventDetails(eventId: String?) = Unit
            override fun clearDataInView() = Unit
            override fun showLoading() = Unit
            override fun hideLoading() = Unit
        }

        // The asserts expect category "2" to yield exactly one event, 502, whose only session is
        // 9101; single() fails if more or fewer rows come.
        presenter.loadEvents("2", null)
        waitFor { rows != null }

        val wine = rows!!.single()
        assertEquals("502", wine.eventId)
        assertEquals(listOf("9101"), wine.sessions!!.map { it.sessionId })
    }

    @Test
    fun cancellingABookingFromItsRowCancelsThatSession() {
        var rows: List<BookingListItem>? = null
        var cancelled: EventCancellationResponse? = null
        val interactor = MyEventsInteractor(EventsRepository())
        val presenter = MyEventsPresenter(interactor, BuildingDataModel())
        interactor.setPresenter(presenter)
        presenter.view = object : MyEventsPresenter.MyEventsView {
            override fun showErrorToast(errorMessage: String?) = Unit
            override fun presentMyBookingsList(myEvents: List<BookingListItem>) { rows = myEvents }
            override fun presentMyBookingDetail(eventId: String?, bookingId: String?, sessionId: String?, isCancelled: Boolean?) = Unit
            override fun displayEventCancelDetailScreen(cancelImage: String?, formatedDate: String?) = Unit
            // What the dialog's confirm button does (MyEventsFragment.showCancellationDialog).
            override fun showCancellationDialog(eventTitle: String?, bookingId: String?, productCode: String?, sessionTime: String?) =
                presenter.cancelBooking(bookingId, productCode, sessionTime)
            override fun notifyCancellationCompleted(response: EventCancellationResponse?) { cancelled = response }
            override fun showLoading() = Unit
            override fun hideLoading() = Unit
        }

        presenter.loadBookings()
        waitFor { rows != null }
        // The row for event 501 is picked by id because the list may hold other bookings; single
        // fails if 501 is missing or appears twice.
        val yoga = rows!!.single { it.eventId == "501" }
        // Fires the row's cancel callback as the list's button would; the view's
        // showCancellationDialog then calls cancelBooking at once, as the dialog's confirm button
        // would.
        yoga.onCancelClick.accept(yoga.imageUrl, yoga.eventId, yoga.eventName, null)
        waitFor { cancelled != null }

        assertEquals("9001", cancelled!!.sessionId)
        // Reads event 501 back through a fresh repository; Answer collects the callback's result
        // and await blocks until it arrives, so the check reflects the server's stored state
        // rather than the presenter's.
        val session = Answer<Events>().also { EventsRepository().getEvents(null, "501", it) }.await()
            .data!!.eventDetails!!.single().sessions!!.single { it.sessionId == "9001" }
        assertTrue(session.isCancelled)
    }
}
