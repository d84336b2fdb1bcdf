/*
 * EventsRepository and AdHocOrderRepository are tested against the stub server. Each repository
 * call is awaited through Answer before the next one starts. Events are listed by category or
 * fetched by id, then a session is booked, found among my bookings and cancelled. An ad-hoc cost
 * is then priced from an event's capture fields.
 */
package com.dalteza.fusionapplication.data

import bookings.BookingsResponse
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.dalteza.fusionapplication.data.model.response.events.BookEventResponse
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** At the repository: events from the server, book, my bookings, cancel, ad-hoc cost. */
@RunWith(RobolectricTestRunner::class)
class EventsRepositoryTest {

    private val backend = StubBackend()
    /**
     * One repository serves every call in a test, so the calls in that test share its state.
     */
    private val events = EventsRepository()

    @After
    fun stop() = backend.stop()

    /**
     * Fetches by event id with no category; single() fails unless exactly one event comes back.
     */
    private fun event(id: String) = Answer<Events>().also { events.getEvents(null, id, it) }.await().data!!.eventDetails!!.single()

    @Test
    fun eventsOfACategoryAndOneEventById() {
        // Category "2" with no id returns the wine tasting event and nothing else.
        val social = Answer<Events>().also { events.getEvents("2", null, it) }.await().data!!
        assertEquals(listOf("Wine tasting evening"), social.eventDetails!!.map { it.title })

        val yoga = event("501")
        assertEquals("Free", yoga.priceLabel())
        // Destructuring takes the first two sessions, and the second one is full.
        val (monday, wednesday) = yoga.sessions!!
        assertEquals("1", monday.bookingType())
        assertEquals("EVB-7001", monday.bookingId())
        assertTrue(wednesday.isFull)
    }

    @Test
    fun bookedSessionIsListedAndCancelled() {
        val stale = Answer<BookEventResponse>().also {
            events.bookEvents(mapOf("eventid" to "502", "sessionid" to "9101", "cost" to "25", "payment_timing" to "pay_later"), it)
        }.await()
        // Booking with cost "25" fails with status 1140, while the same booking with cost "20"
        // succeeds.
        assertEquals(1140, stale.error!!.statusCode)

        val booked = Answer<BookEventResponse>().also {
            events.bookEvents(mapOf("eventid" to "502", "sessionid" to "9101", "cost" to "20", "payment_timing" to "pay_later"), it)
        }.await().data!!
        val mine = Answer<BookingsResponse>().also { events.getMyBooking(it) }.await().data!!.bookings!!
        // The new booking id must match the one listed for event 502 among my bookings.
        assertEquals(booked.bookingId, mine.single { it.eventId == "502" }.bookingId)

        val cancelled = Answer<EventCancellationResponse>().also { events.cancelEvents("502", "9101", null, it) }.await().data!!
        assertEquals("502", cancelled.eventID)
        // Event 502 is fetched again after cancelling, so its one session now reads as cancelled
        // with payment status "rejected".
        val session = event("502").sessions!!.single()
        assertTrue(session.isCancelled)
        assertEquals("rejected", session.paymentStatus())
    }

    @Test
    fun adHocCostOfAnEventCountsItsPaidFields() {
        val request = AdHocOrderCostRequest().apply {
            orderType = AdHocOrderCostRequest.EVENT_REQUEST
            eventId = "502"
            // Capture field "72" set to "true" is what gives the event's order a cost.
            captureFields = arrayListOf(CaptureFieldsModel("72", "true", null))
        }
        val cost = Answer<AdHocOrderCostResponse>().also { AdHocOrderRepository().postAdHocOrderCost(request, it) }.await()
            .data!!.mapDataToAdHocOrderCost()
        // The stub's prices give a subtotal of 30 and a total of 25, with the tax named VAT.
        assertEquals(30.0, cost.subtotal, 0.001)
        assertEquals(25.0, cost.totalCost, 0.001)
        assertEquals("VAT", cost.tax.taxName)
    }
}
