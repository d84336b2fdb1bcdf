/*
 * Checks the concierge repository against a stub backend, with each call handing an Answer to the
 * repository and blocking on await for its data. The first test costs a service, sends a pay-later
 * request for it, and expects that request to head the request list. The second test lists the
 * services of category "2" and then all categories, books the loan service, and expects the QR
 * code URL from the booking to match the one in the listing.
 */
package com.dalteza.fusionapplication.feature.concierge

import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.response.adhocorder.AdHocOrderCostResponse
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequestsResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the server side: a request's cost, the request sent to pay later, then listed first. */
@RunWith(RobolectricTestRunner::class)
class ConciergeRepositoryTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun costedRequestSentIsListedFirst() {
        // Answer is the callback the repository writes into, and await blocks until it is filled;
        // data!! fails the test when the call returned no data.
        val cost = Answer<AdHocOrderCostResponse>().also {
            AdHocOrderRepository().postAdHocOrderCost(AdHocOrderCostRequest().apply { serviceId = "21" }, it)
        }.await().data!!.mapDataToAdHocOrderCost()
        // The cost is compared with a tolerance of 0.001 because it is a Double.
        assertEquals(18.0, cost.totalCost, 0.001)
        assertTrue(cost.payNow && cost.payLater)

        val concierge = ConciergeRepository()
        val sent = Answer<PutServiceResponse>().also {
            // The request uses "pay_later", which the cost above reports as allowed through
            // payLater.
            concierge.putServices(PutServicesRequest().apply { serviceId = "21"; paymentTiming = "pay_later" }, it)
        }.await().data!!
        val requests = Answer<ConciergeRequestsResponse>().also { concierge.getRequests(it) }.await().data!!.requests
        // The request just sent must come first, so the server lists requests newest first.
        assertEquals(sent.id, requests.first().id)
        assertEquals("Dry cleaning", requests.first().service.name)
        // Request 601 is found by id rather than by position because the new request takes the
        // first place; its second completed field holds the free-text description.
        assertEquals("Two shirts and a jacket", requests.single { it.id == 601 }.completedFields[1].value)
    }

    @Test
    fun servicesOfACategoryAndALoanBookedWithItsQrCode() {
        val concierge = ConciergeRepository()
        // Category "2" is expected to contain exactly one service, the loan, so single() fails if
        // the category contains any other service.
        val loans = Answer<ModelConcierge>().also { concierge.getServices("2", it) }.await().data!!
        val umbrella = loans.listConcierge.single()
        assertEquals("loan", umbrella.mode)
        assertEquals("Concierge services at One Example Square", loans.headerText)
        // Passing null instead of a category id lists services from every category, and the
        // subscription service 23 is found among them.
        val plans = Answer<ModelConcierge>().also { concierge.getServices(null, it) }.await().data!!
            .listConcierge.single { it.serviceID == "23" }.subscriptions
        assertEquals(31, plans.single().planId)

        val booked = Answer<SetServiceResponse>().also {
            concierge.setService(SetServiceRequest().apply { serviceId = umbrella.serviceID }, it)
        }.await().data!!
        // The header text from the category listing is passed into the completion model alongside
        // the booking.
        val complete = booked.mapToConciergeCompleteViewModel(loans.headerText)
        assertEquals("https://127.0.0.1/qr/${booked.id}.png", complete.qrCode)
        val listed = Answer<ConciergeRequestsResponse>().also { concierge.getRequests(it) }.await().data!!.requests.first()
        assertEquals(complete.qrCode, listed.qrCode)
    }
}
