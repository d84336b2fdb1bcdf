/*
 * Drives the satisfaction poll view model against a stub backend and reads the backend's
 * "csat_polls" store to see the result. A rated and commented poll is submitted, its thank-you
 * message is checked, and its stored rating and comment are checked. Then a second view model for
 * the same poll is closed without an answer, and the test expects the store to empty.
 */
package com.dalteza.fusionapplication.feature.csat

import android.os.Looper
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse
import com.dalteza.fusionapplication.data.repository.CsatRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The poll answered with a rating and comment reaches the server; closed unanswered, it is dismissed there. */
@RunWith(RobolectricTestRunner::class)
class CsatViewModelTest {

    private val backend = StubBackend()
    /**
     * Both view models in the test share this one poll, id 77.
     */
    private val poll = CsatQuestionResponse(id = 77, serviceName = "Service request", question = "How was your service request?")

    @After
    fun stop() = backend.stop()

    /**
     * Reads the stub server's stored polls directly, bypassing the app.
     */
    private fun polls() = backend.server.store().list("csat_polls")

    /**
     * Waits up to 10 s for the condition, idling the main looper and sleeping 10 ms between checks
     * so that background replies get delivered.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun answeredPollIsSentAndClosedPollIsDismissed() {
        val answered = CsatViewModel(poll, CsatRepository())
        // Rating is started before any rating or comment is set.
        answered.startRating()
        answered.rating.value = 4f
        answered.comment.value = "Quick and friendly"
        answered.submit()
        idleUntil { answered.step.value == CsatViewModel.CsatStep.FINISH }
        assertEquals("Thank you for your feedback", answered.resultMessage.value)
        val stored = polls().single().asJsonObject
        // The 4f rating is stored as the string "4.0".
        assertEquals("4.0", stored.get("rating").asString)
        assertEquals("Quick and friendly", stored.get("comment").asString)

        // Closing unanswered removes the poll stored by the submission above, so the count drops
        // from 1 to 0.
        CsatViewModel(poll, CsatRepository()).close()
        idleUntil { polls().size() == 0 }
        assertEquals(0, polls().size())
    }
}
