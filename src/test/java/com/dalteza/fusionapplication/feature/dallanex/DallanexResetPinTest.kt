/*
 * Checks the PIN-reset interactors against a stub backend that shares one repository. The
 * reset-status call must report success, which is what leads to the code being sent. The PIN
 * interactor then has to reject a wrong code and accept the code the stub server stored under
 * "dallanex", in that order.
 */
package com.dalteza.fusionapplication.feature.dallanex

import android.os.Looper
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.repository.DallanexRepository
import com.dalteza.fusionapplication.feature.dallanex.pin_entry.PinInteractor
import com.dalteza.fusionapplication.feature.dallanex.reset_pin.ResetPinInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PIN reset: getPin sends a code for the Dallanex purpose, and validatePin takes only the code sent. */
@RunWith(RobolectricTestRunner::class)
class DallanexResetPinTest {

    /**
     * A fresh stub backend for each test, stopped after it.
     */
    private val backend = StubBackend()

    @After
    fun stop() = backend.stop()

    /**
     * Waits up to 10 s for a listener callback, idling the main looper and sleeping 10 ms between
     * checks.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun resetIsAllowedAndOnlyTheSentCodeIsValid() {
        val repository = DallanexRepository()
        // Stays null until a callback arrives, and a failure is recorded as false, so only a
        // reported success passes the check.
        var reset: Boolean? = null
        ResetPinInteractor(repository).apply {
            setListener(object : ResetPinInteractor.ResetPinListener {
                override fun onPinResetFailed(error: String) { reset = false }
                override fun onPinResetResult(success: Boolean) { reset = success }
            })
        }.fetchPinStatus()
        await { reset != null }
        assertEquals(true, reset)

        val answers = mutableListOf<Boolean>()
        val pins = PinInteractor(repository).apply {
            setListener(object : PinInteractor.PinValidationListener {
                override fun onPinVerified(verified: Boolean) { answers += verified }
                override fun onPinError(errorMessage: String) {}
            })
        }
        // "1357" is sent first as a code the server did not send.
        pins.validatePin("1357")
        await { answers.size == 1 }
        // The code is read from the stub server's store, which holds the code it sent.
        pins.validatePin(backend.server.store().get("pins").asJsonObject.get("dallanex").asString)
        await { answers.size == 2 }
        // One answer is recorded per validation, and the order shows the wrong code was refused
        // and the sent one accepted.
        assertEquals(listOf(false, true), answers)
    }
}
