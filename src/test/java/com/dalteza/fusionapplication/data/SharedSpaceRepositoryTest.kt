/*
 * Tests call SharedSpaceRepository's callback methods against the stub server, each call wrapped
 * in an Answer whose await runs the main looper until onSuccess or onError fires. Bookings come
 * from the booking helper as one-hour requests for two attendees, which differ only in space, day,
 * start time and payment method. Dates are taken relative to today, so the availability and
 * cut-off assertions hold on whatever day the test runs. backend is declared before spaces, so its
 * host configuration is applied before the repository is constructed.
 */
package com.dalteza.fusionapplication.data

import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.data.model.request.sharedspace.CancelSpaceRequest
import com.dalteza.fusionapplication.data.model.request.sharedspace.SpaceAvailabilityRequest
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookedSpacesResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceApprovalStatus
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceAvailabilityResponse
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** At the repository: browse, availability, book, my bookings, cancel (cut-off) and unlock. */
@RunWith(RobolectricTestRunner::class)
class SharedSpaceRepositoryTest {

    private val backend = StubBackend()
    private val spaces = SharedSpaceRepository()

    @After
    fun stop() = backend.stop()

    /**
     * apply fills a fresh BookSpaceRequest; LocalDate.toString writes the day in ISO yyyy-MM-dd
     * form.
     */
    private fun booking(space: String, day: LocalDate, start: String, method: BookSpaceRequest.PaymentMethod) = BookSpaceRequest().apply {
        spaceId = space
        selectedDate = day.toString()
        startTime = start
        durationInMinutes = 60
        numberOfAttendees = 2
        setPaymentMethod(method)
    }

    @Test
    fun browseByCategoryAndByFilter() {
        val meetingRooms = Answer<SharedSpaceResponse>().also { spaces.getSpacesByCategory("10", it) }.await().data!!
        assertEquals(listOf("Meeting room Oak", "Boardroom"), meetingRooms.spaces!!.map { it.title })
        val withScreenForTen = Answer<SharedSpaceResponse>().also {
            // The date is three days ahead, so the query stays in the future. Of the two spaces in
            // the category, only Boardroom passes these criteria.
            spaces.getFilteredSpaces(listOf(1), LocalDate.now().plusDays(3).toString(), "10:00", 60, 10, null, it)
        }.await().data!!
        assertEquals(listOf("Boardroom"), withScreenForTen.spaces!!.map { it.title })
    }

    @Test
    fun bookedSlotIsTakenListedCancelledAndUnlocked() {
        val day = LocalDate.now().plusDays(2)
        val made = Answer<BookSpaceResponse>().also { spaces.bookSpace(booking("301", day, "10:00", BookSpaceRequest.PaymentMethod.BOOK_NOW), it) }.await().data!!
        val month = Answer<SpaceAvailabilityResponse>().also { spaces.getAvailability(SpaceAvailabilityRequest("301", day.monthValue, day.year), it) }.await().data!!
        // days is looked up by day of month. The 60-minute booking starting at 10:00 covers the
        // half-hour slots at 10:00 and 10:30, so both must report unavailable.
        val slots = month.days!![day.dayOfMonth]!!.slots!!
        assertEquals(listOf(false, false), slots.filter { it.startTime in listOf("10:00", "10:30") }.map { it.available })

        // Unlocking this free booking two days ahead returns no error; the pending booking in the
        // next test is refused with 403.
        Answer<Any>().also { spaces.unlockSpace(made.bookId, it) }.await().also { assertEquals(null, it.error) }
        Answer<Any>().also { spaces.cancelSpace(CancelSpaceRequest(made.bookId!!), it) }.await()
        val mine = Answer<BookedSpacesResponse>().also { spaces.getBookedSpaces(it) }.await().data!!.bookings!!
        // After the cancel, the booking is still listed, now with CANCELLED status, so single
        // finds exactly one match.
        assertEquals(SpaceApprovalStatus.CANCELLED, mine.single { it.bookId == made.bookId }.approvalStatus())
    }

    @Test
    fun paidSpaceNeedsPaymentAndItsPendingBookingIsNeitherOpenedNorCancelledInsideTheCutoff() {
        // Today at 19:00 is always inside the boardroom's one-day cancellation cut-off.
        val today = LocalDate.now()
        // Space 302 must be paid for, so a BOOK_NOW request comes back as an error carrying that
        // message.
        val free = Answer<BookSpaceResponse>().also { spaces.bookSpace(booking("302", today, "19:00", BookSpaceRequest.PaymentMethod.BOOK_NOW), it) }.await()
        assertEquals("This space must be paid for", free.error!!.message)

        val paid = Answer<BookSpaceResponse>().also { spaces.bookSpace(booking("302", today, "19:00", BookSpaceRequest.PaymentMethod.NOW), it) }.await().data!!
        // Paying with NOW does produce a booking, but it is left PENDING. The assertions below
        // require that such a booking can be neither unlocked (403) nor cancelled inside the
        // cut-off.
        assertEquals(SpaceApprovalStatus.PENDING, paid.approvalStatus())
        assertEquals(403, Answer<Any>().also { spaces.unlockSpace(paid.bookId, it) }.await().error!!.statusCode)
        val refused = Answer<Any>().also { spaces.cancelSpace(CancelSpaceRequest(paid.bookId!!), it) }.await()
        assertTrue(refused.error!!.message!!.contains("cut-off"))
    }
}
