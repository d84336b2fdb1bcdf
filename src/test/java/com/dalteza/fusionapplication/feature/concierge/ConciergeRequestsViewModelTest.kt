/*
 * Checks that the "my requests" view model loads requests from the stub backend into rows and
 * hands taps on to the screen. Only the loan row is tapped to view its QR code and only the
 * cleaning row to view details. Each tap is handed out once through LiveData and then cleared.
 */
package com.dalteza.fusionapplication.feature.concierge

import android.os.Looper
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** My requests from the server; a loan's row opens its QR code, every row its details. */
@RunWith(RobolectricTestRunner::class)
class ConciergeRequestsViewModelTest {

    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun requestsListedWithDetailsAndLoanQrCode() {
        val viewModel = ConciergeRequestsViewModel(ConciergeRepository(), ResourceProviderImpl(RuntimeEnvironment.getApplication()), DateFormats("dd/MM/yyyy"))
        viewModel.fetchRequests()
        // The loop polls for up to 10 s while the state is Loading. It idles the main looper so
        // that posted results are delivered and sleeps 10 ms so the background call can progress.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.state.value is Resource.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The cast fails the test if loading ended in an error or was still running when the 10 s
        // ran out.
        val rows = (viewModel.state.value as Resource.Success).data
        val loan = rows.single { it.itemId == "602" }
        val cleaning = rows.single { it.itemId == "601" }
        assertTrue(loan.isLoan)
        assertFalse(cleaning.isLoan)
        // The request date is formatted with the "dd/MM/yyyy" pattern given to the view model.
        assertEquals("02/12/2026", cleaning.requestDate)

        // One list records what both observers receive, in order, so the test can see both the
        // value handed out and the value that follows it.
        val handed = mutableListOf<Any?>()
        viewModel.qrCode.observeForever { handed += it }
        viewModel.selectedRequest.observeForever { handed += it }
        loan.onViewQR()
        cleaning.onViewDetails()
        assertEquals("https://127.0.0.1/qr/602.png", handed[0])
        // Index 2, not 1, holds the details tap, so one emission comes between the QR tap and the
        // details tap.
        assertEquals("Two shirts and a jacket", (handed[2] as ConciergeRequest).completedFields[1].value)
        assertNull(viewModel.qrCode.value) // a screen made again is not handed the taps again
        assertNull(viewModel.selectedRequest.value)
    }
}
