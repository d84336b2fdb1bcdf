/*
 * Shows the two choices as a list plus a close button, and reports the pick to a listener set from
 * outside: list position 0 maps to FINGERPRINT, 1 to PASSCODE, and the close button to CANCEL.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.matter.uncommons.R

/**
 * Asks how the new credential is confirmed at the door: fingerprint or the phone's passcode.
 */
class SecondFactorDialog : DialogFragment() {

    /**
     * CANCEL is sent only by the close button; dismissing the dialog any other way reports
     * nothing.
     */
    enum class SecondFactorChoice { FINGERPRINT, PASSCODE, CANCEL }

    /**
     * With no listener set, every choice is dropped, though the dialog still closes.
     */
    private var listener: ((SecondFactorChoice) -> Unit)? = null

    fun setSecondFactorListener(listener: (SecondFactorChoice) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.gallagher_second_factor_title)
            .setItems(arrayOf(getString(R.string.gallagher_second_factor_fingerprint), getString(R.string.gallagher_second_factor_passcode))) { _, which ->
                listener?.invoke(if (which == 0) SecondFactorChoice.FINGERPRINT else SecondFactorChoice.PASSCODE)
            }
            .setNegativeButton(R.string.mobile_access_close) { _, _ -> listener?.invoke(SecondFactorChoice.CANCEL) }
            .create()

    companion object {
        fun newInstance() = SecondFactorDialog()
    }
}
