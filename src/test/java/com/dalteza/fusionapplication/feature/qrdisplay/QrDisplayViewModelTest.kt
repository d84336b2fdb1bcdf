/*
 * Tests the QR display view model against the stub backend's repository, with no screen. The fetch
 * helper starts a fetch, then runs the main looper until the state is no longer Loading or ten
 * seconds pass. The test expects three results in turn: the first code with the refresh option, a
 * different code after a forced refresh, and a BuildingAccessDenied failure once the server holds
 * no codes.
 */
package com.dalteza.fusionapplication.feature.qrdisplay

import android.os.Looper
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.QrAccessCodesRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** Below the screen: the access QR code from the server, a refresh, and no code at all. */
@RunWith(RobolectricTestRunner::class)
class QrDisplayViewModelTest {

    private val backend = StubBackend()

    private val viewModel = QrDisplayViewModel(
        QrAccessCodesRepositoryImpl(
            backend.hostApi()
        )
    )

    @After
    fun stop() = backend.stop()

    private fun fetch(refresh: Boolean): Resource<accesscode.Code> {
        viewModel.fetchQRCode(refresh)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.state.value is Resource.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.state.value!!
    }

    @Test
    fun codeIsShownAndRefreshedAndItsAbsenceDeniesAccess() {
        val first = (fetch(false) as Resource.Success).data
        assertEquals("QR-1", first.code)
        assertTrue(first.showRefresh)
        assertNotEquals("QR-1", (fetch(true) as Resource.Success).data.code)

        // The stored array is emptied in place by removing index 0 until nothing remains.
        backend.server.store().list("qr_codes").apply { while (size() > 0) remove(0) }
        val denied = fetch(false) as Resource.Failure
        assertTrue(denied.throwable is QrDisplayViewModel.BuildingAccessDenied)
    }
}
