/*
 * Tests run the loading bay and payment repositories over a HostApi that StubBackend builds
 * against a running stub server. Each result is read by casting HostApi.ApiResult to Success or
 * Failure, so a wrong outcome ends the test with a ClassCastException. The backend is created with
 * each test instance and stopped in the After method, so each test talks to its own started
 * server. The second test also stops the server midway, which turns the calls after it into
 * connection failures.
 */
package com.dalteza.fusionapplication.data

import com.dalteza.fusionapplication.data.repository.LoadingBayRepositoryImpl
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls through HostApi reach the server, and a write is seen by the next read. */
@RunWith(RobolectricTestRunner::class)
class HostApiTest {

    private val backend = StubBackend()

    private val hostApi: HostApi = backend.hostApi()

    @After
    fun stop() = backend.stop()

    @Test
    fun bookedBayIsListedAndDeletedCardIsGone() = runBlocking {
        val bays = LoadingBayRepositoryImpl(hostApi)
        // The last argument is a single space, and the null check on comments further down relies
        // on it.
        val booked = bays.bookBay(1, 12, "3", "301", "2026-12-20", "Movers Ltd", "van", "AB12CDE", "08:30", " ")
        val requestId = (booked as HostApi.ApiResult.Success).value.requestId
        val mine = (bays.getMyBayRequests() as HostApi.ApiResult.Success).value.requests
        val made = mine.single { it.id == requestId }
        assertEquals("Bay A", made.loadingBay.name)
        assertEquals(null, made.comments) // a blank comment is not sent

        val payments = PaymentRepositoryImpl(hostApi)
        val left = (payments.deleteStripeCard("4001") as HostApi.ApiResult.Success).value
        val listed = (payments.fetchStripeCards() as HostApi.ApiResult.Success).value
        assertEquals(listOf("4002"), left.map { it.cardId })
        assertEquals(listOf("4002"), listed.map { it.cardId })
    }

    @Test
    fun serverErrorAndUnreachableServerAreFailures() = runBlocking {
        val bays = LoadingBayRepositoryImpl(hostApi)
        // The message names request 999, and the server refuses it with 404; Failure carries both
        // the status and the server's message in reason.
        val refused = bays.cancelBayRequest(999) as HostApi.ApiResult.Failure
        assertEquals(404, refused.reason.statusCode)
        assertEquals("No request 999", refused.reason.message)

        // Once the server is stopped, nothing answers on the port, so there is no HTTP status at
        // all. The failure reports ERROR_PARSE's numeric value as its status code instead, with
        // some non-empty message.
        backend.stop()
        val unreachable = bays.getLoadingBays() as HostApi.ApiResult.Failure
        assertEquals(ErrorType.ERROR_PARSE.numVal, unreachable.reason.statusCode)
        assertTrue(unreachable.reason.message!!.isNotEmpty())
    }
}
