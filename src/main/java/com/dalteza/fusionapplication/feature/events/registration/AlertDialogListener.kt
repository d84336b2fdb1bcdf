/*
 * Handles the "leave to update details" button of the edit-details modal. It opens the settings
 * screen for the given title on the registration fragment's activity. It then shows the bottom
 * navigation again, which the registration screen hides on resume.
 */
package com.dalteza.fusionapplication.feature.events.registration

import android.view.View
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.feature.settings.FragmentSetting

class AlertDialogListener(private val title: String,
                          private val fragment: EventRegistrationFragment) : CbreModalDialog.ModalListener {

    override fun onCtaClick() {
            FragmentSetting.newInstance(title)
                    .display(fragment.requireActivity())
            (fragment.activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }
}
