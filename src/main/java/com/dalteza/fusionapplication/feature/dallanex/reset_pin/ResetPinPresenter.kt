/*
 * Turns the reset PIN dialog's tap into an interactor request, and turns the interactor's
 * callbacks into calls on the attached view. Every call on the view is guarded, so a result that
 * arrives with no view attached changes nothing on screen, though the reset state is still saved.
 */
package com.dalteza.fusionapplication.feature.dallanex.reset_pin

import android.content.Context
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils

internal class ResetPinPresenter(context: Context, private val interactor: ResetPinInteractor) : BasePresenter(),
        ResetPinInteractor.ResetPinListener {

    interface ResetPinView {
        fun displayPINResetError(message: String)

        fun hideLoading()

        fun hidePINResetError()

        fun navigateToOtpEntryScreen()

        fun showLoading()
    }

    private var stateStore = AppPreferences(context)

    private var view: ResetPinView? = null

    init {
        interactor.setListener(this)
    }

    fun startPinReset() {
        view?.showLoading()

        interactor.fetchPinStatus()
    }

    fun setView(view: ResetPinView?) {
        this.view = view
    }

    override fun onPinResetFailed(error: String) {
        view?.hideLoading()

        view?.displayPINResetError(error)
    }

    override fun onPinResetResult(result: Boolean) {
        view?.hidePINResetError()
        view?.hideLoading()

        // This state is saved for every result, true or false. Only a true result then moves on to
        // OTP entry; false leaves the dialog open with its buttons enabled and no error shown.
        stateStore.saveResetPinState(DallanexUtils.ResetPinState.RESETPIN_INIT)

        if (result) view?.navigateToOtpEntryScreen()
    }
}
