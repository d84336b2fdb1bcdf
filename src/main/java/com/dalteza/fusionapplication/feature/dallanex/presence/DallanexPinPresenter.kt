/*
 * Checks a typed PIN against the PIN saved with the user in AppPreferences and, on a match,
 * unlocks the given reader and tells the view to hide the keyboard, report success and close. A
 * view must be attached through setView first, because every view call is skipped while it is
 * null. Clearing the input hides the error message.
 */
package com.dalteza.fusionapplication.feature.dallanex.presence

import android.content.Context
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.dallanex.DallanexUserModel
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel

class DallanexPinPresenter(
    private val context: Context?,
    private val ksbleReaderModel: KSBLEReaderModel?,
) : BasePresenter() {

    private var view: PinView? = null

    fun onResetPinClicked() {
        view?.dismissDialog()
        view?.launchResetPinConfirmDialog()
    }

    fun onPinChanged(pin: String) {
        // Only an empty PIN clears the error; a non-empty edit leaves any shown error until the
        // next validatePin.
        if (pin == "")
            view?.showPinErrorMessage(false)
    }

    fun validatePin(pin: String) {
        // With a null context the model is null, so fsPinString is null and the comparison below
        // is false, which shows the error.
        val model: DallanexUserModel? = context?.let { AppPreferences(it).getDallanexUser() }
        val fsPinString = model?.pin
        // The entered PIN must match the stored one exactly
        if (fsPinString.equals(pin)) {
            view?.showPinErrorMessage(false)
            // The reader is unlocked before the view is told of success.
            DallanexUtils.unlockReader(ksbleReaderModel)
            view?.hideKeyboard()
            view?.unlockSuccess()
            view?.dismissDialog()
        } else {
            view?.showPinErrorMessage(true)

        }

    }

    interface PinView {
        fun showPinErrorMessage(shouldShow: Boolean)
        fun hideKeyboard()
        fun unlockSuccess()
        fun dismissDialog()
        fun launchResetPinConfirmDialog()
    }

    fun setView(view: PinView?) {
        this.view = view
    }


}
