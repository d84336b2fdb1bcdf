package com.dalteza.fusionapplication.feature.dallanex.base

import androidx.annotation.LayoutRes
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.dallanex.DallanexUtils.PinFlow
import com.dalteza.fusionapplication.utility.ViewUtils
import extensions.hideKeyboard
import com.matter.uncommons.R

/**
 * A step of the Dallanex registration or PIN reset: it knows which of the two flows it is in.
 */
abstract class DallanexRegistrationBaseFragment(@LayoutRes layoutId: Int) : CbreFragment(layoutId) {

    private var flow: PinFlow? = null

    fun setPinFlow(pinFlow: PinFlow?) {
        flow = pinFlow
    }

    fun getPinFlow(): PinFlow? = flow

    open fun hideKeyboard() {
        view?.hideKeyboard()
    }

    /** Leaving mid-way: the registration is not finished, and the user is asked to confirm. */
    fun showIncompleteRegistrationAlert() {
        val activity = activity ?: return
        ViewUtils.showAlertDialog(
            activity,
            getStringFromResourceWrapper(R.string.dallanex_incomplete_registration),
            null,
            getStringFromResourceWrapper(R.string.dallanex_leave),
        ) { _, _ -> activity.onBackPressed() }
    }
}
