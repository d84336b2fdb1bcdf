/*
 * Submits support requests through MobileAccessTroubleRegisteringViewModel, wired to a repository
 * on the StubBackend's host API, then checks the stored request and the view model's state.
 * awaitResult handles the asynchronous submit by running the main looper until the state leaves
 * Loading.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.os.Looper
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.feature.mobileaccess.MobileAccessRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.Resource

/** A contact-support request reaches the server as requestBuildingAccessHelp. */
@RunWith(RobolectricTestRunner::class)
class MobileAccessTroubleRegisteringViewModelTest {

    private val backend = StubBackend()

    private val viewModel = MobileAccessTroubleRegisteringViewModel(
        MobileAccessRepository(
            backend.hostApi()
        )
    )

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 10 ms each round; after the
     * timeout it returns the state as it stands, which may still be Loading.
     */
    private fun awaitResult(): Resource<Unit>? {
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.state.value is Resource.Loading<*> && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.state.value
    }

    @Test
    fun requestIsSentWithItsCodeAndProxyCardAndAnEmptyCommentIsRefused() {
        viewModel.submitDetails("Name: Ann<br/>Mobile: 0400<br/>E-mail: ann@x.com", "requestProxyAccess", "no card", "P-77")
        assertTrue(awaitResult() is Resource.Success<*>)
        // last() picks the newest stored request, whatever the store held before it.
        val sent = backend.server.store().list("accessHelpRequests").last().asJsonObject
        assertEquals("requestProxyAccess", sent["error_code"].asString)
        assertEquals("P-77", sent["id_array"].asJsonObject["Proxy ID"].asString)
        assertTrue(sent["comment"].asString.contains("Mobile: 0400"))

        // A comment of a single space counts as empty and ends in Failure.
        viewModel.submitDetails(" ", "requestOpenpath", null, null)
        assertTrue(awaitResult() is Resource.Failure<*>)
    }
}
