/*
 * Collects a 16-character invitation code, written as four dash-separated groups, and hands it to
 * GallagherRegistrationViewModel. The field's text watchers insert the dashes and decide when the
 * submit button is enabled. onResume prefills the field from the arguments or from the clipboard.
 * The view model answers through two LiveData streams: state drives loading, inline or dialog
 * errors and the move to the credentials screen, while navigation opens a second-factor dialog
 * whose choice goes back to the view model. Submitting needs a secure lock screen; without one the
 * field and the button stay disabled.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import android.app.KeyguardManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.databinding.FragmentGallagherRegisterBinding
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.ViewUtils
import com.mellarel.security.mobileaccess.SecondFactorAuthenticationType
import com.matter.uncommons.R
import extensions.launch
import textwatcher.TextWatcherAdapter
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.util.Locale
import java.util.regex.Pattern

class GallagherRegistrationFragment : CbreFragment(R.layout.fragment_gallagher_register) {
  // region: ui & properties
  private val binding by viewBinding(FragmentGallagherRegisterBinding::bind)

  /**
   * Refreshed in every onResume and read by the text watcher, so setting a device lock in settings
   * and returning re-enables entry.
   */
  private var keyguardSecure = false

  /**
   * Set by the first watcher before each edit and read by the second watcher after it; true when
   * the edit does not lengthen the text, as with a deletion.
   */
  private var backSpacing = false
  private var screenTitle: String? = null
  /**
   * Holds the code from the last registration failure, which the support link passes to the
   * trouble-registering screen.
   */
  private var errorCode: String? = null

  lateinit var viewModel: GallagherRegistrationViewModel
  // endregion

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProviders.of(this, OrderSummaryPresenter(resourceWrapper)).get(GallagherRegistrationViewModel::class.java)
    viewModel.state.observe(this, ::handleState)
    // Each navigation event shows a new second-factor dialog. Choices other than fingerprint or
    // passcode select nothing but still dismiss the dialog.
    viewModel.navigation.observe(this) {
      hideLoading()
      val dialog = SecondFactorDialog.newInstance()
      dialog.show(parentFragmentManager, null)
      dialog.setSecondFactorListener { choice ->
        when (choice) {
          SecondFactorDialog.SecondFactorChoice.FINGERPRINT -> viewModel.selectAuthenticationType(SecondFactorAuthenticationType.FINGERPRINT)
          SecondFactorDialog.SecondFactorChoice.PASSCODE -> viewModel.selectAuthenticationType(SecondFactorAuthenticationType.PIN)
          else -> {
          }
        }
        dialog.dismiss()
      }
    }
  }

  override fun onResume() {
    super.onResume()

    hideLoading()

    val keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
    keyguardSecure = keyguardManager?.isKeyguardSecure ?: false
    binding.apply {
      if (keyguardSecure) {
        lockScreenWarning.visibility = View.GONE
        etPinEntry.isEnabled = true
        // Nineteen characters is a complete code: 16 characters plus three dashes.
        btnSubmit.isEnabled = etPinEntry.text.toString().length == 19
      } else {
        lockScreenWarning.visibility = View.VISIBLE
        btnSubmit.isEnabled = false
        etPinEntry.isEnabled = false
      }

      if (etPinEntry.text.toString().isNotBlank()) {
        // Returning early stops a prefill from replacing text the user already entered, on every
        // resume.
        return
      }
      val invitationCode: String? = arguments?.getString("invitation_code")
      // Removed so the argument prefills the field only once; later resumes with an empty field go
      // to the clipboard check instead.
      arguments?.remove("invitation_code")

      if (invitationCode != null) {
        // Invitation codes have the form XXXX-XXXX-XXXX-XXXX
        if (Pattern.matches("\\w{4}-\\w{4}-\\w{4}-\\w{4}", invitationCode)) {
          etPinEntry.setText(invitationCode)
        } else {
          // Typed in one character at a time so the text watcher inserts the dashes
          for (c in invitationCode) {
            // Each append fires the text watcher, which adds a dash at lengths 4, 9 and 14, so
            // ABCDEFGHIJKLMNOP becomes ABCD-EFGH-IJKL-MNOP.
            etPinEntry.setText(etPinEntry.text.toString() + c)
          }
        }
      } else {
        etPinEntry.requestFocus()
        // Prefill from the clipboard when it holds a well-formed invitation code
        Handler().postDelayed({
          // The 100 ms delay can outlive the activity, so the callback stops if the activity is
          // destroyed.
          if (activity?.isDestroyed == true) return@postDelayed
          val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
          val clip = clipboard?.primaryClip
          if (clip != null && clip.itemCount > 0) {
            val code = clip.getItemAt(0).coerceToText(context)
            // Only clipboard text that matches the dashed pattern is pasted; anything else leaves
            // the field empty.
            if (Pattern.matches("\\w{4}-\\w{4}-\\w{4}-\\w{4}", code)) {
              etPinEntry.setText(code)
              etPinEntry.setSelection(code.length)
            }
          }
        }, 100)
      }
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    view.setBackgroundColor(ContextCompat.getColor(requireContext(), co.proxy.sdk.R.color.white))

    binding.apply {
      screenTitle = arguments?.getString("title")
      screenTitle?.let { title ->
        toolbar.setTitle(title)
      }

      warningLabelView.setLabel(getStringFromResourceWrapper(R.string.gallagher_invalid_invitation))

      tvAndroidNoScreenLockInstruction.setOnClickListener {
        // Opens the system screen for setting a device lock, which is the condition keyguardSecure
        // checks.
        Intent("android.app.action.SET_NEW_PASSWORD").launch(requireContext())
      }

      etPinEntry.addTextChangedListener(object : TextWatcherAdapter() {
        override fun beforeTextChanged(
          sequence: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
          super.beforeTextChanged(sequence, start, count, after)
          // Reduces to after <= count. Deleting one character (count 1, after 0) gives true;
          // typing one character (count 0, after 1) gives false.
          backSpacing = after + start <= start + count
        }
      })

      cbreConfig.theme.primaryColor.let {
        tvAutofillInstruction.setTextColor(it)
        tvAndroidNoScreenLockInstruction.setTextColor(it)
      }

      // The first filter drops each inserted character that is not a letter, digit or dash; the
      // second filter caps the text at 19 characters.
      etPinEntry.filters =
        arrayOf<InputFilter>(
          InputFilter { source, _, _, _, _, _ -> return@InputFilter source.toString().filter { it.isLetterOrDigit() || it == '-' } },
          InputFilter.LengthFilter(19)
        )

      etPinEntry.addTextChangedListener(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable?) {
          val editableText = editable.toString()

          // A deletion while the inline error is showing clears the whole field and hides the
          // error, so a rejected code must be typed again from the start.
          if (backSpacing && warningLabelView.visibility == View.VISIBLE) {
            hideTextError()
            backSpacing = false
            etPinEntry.setText("", TextView.BufferType.EDITABLE)
            return
          }

          if (!backSpacing) {
            when (editableText.length) {
              4, 9, 14 -> {
                // Setting the text re-enters this watcher at length 5, 10 or 15, none of which
                // match a case, so each dash is added only once; the cursor then moves past the
                // dash.
                etPinEntry.setText("$editableText-", TextView.BufferType.EDITABLE)
                etPinEntry.setSelection(editableText.length + 1)
              }
            }
          }

          btnSubmit.isEnabled = editableText.length == 19 && keyguardSecure

          if (warningLabelView.visibility == View.VISIBLE) {
            hideTextError()
          }
        }
      })

      btnSubmit.setOnClickListener {
        val code = etPinEntry.text.toString()
        // The code is upper-cased before it is submitted, so lowercase and uppercase entries
        // submit the same code.
        viewModel.submitInvitationCode(code.uppercase(Locale.getDefault()))
      }

      tvSupportInstruction.setOnClickListener {
        MobileAccessTroubleRegisteringFragment.newInstance(errorCode).display(requireActivity())
      }
    }
  }

  private fun handleState(state: Resource<Unit>) = when (state) {
    is Resource.Success -> handleSuccess()
    is Resource.Loading -> showLoading()
    is Resource.Failure -> handleError(state.throwable)
  }

  private fun handleError(e: Throwable?) {
    hideLoading()

    Timber.e(e)

    // Errors of any other type are only logged, after the loading indicator is hidden.
    when (e) {
      is GallagherRegistrationViewModel.GallagherRegistrationError.GenericError -> {
        errorCode = e.errorCode
        hideTextError()
        // A generic error is shown in a dialog with an OK button instead of below the field.
        ViewUtils
          .showAlertDialog(requireContext(), getStringFromResourceWrapper(e.titleRes), getStringFromResourceWrapper(e.messageRes), getStringFromResourceWrapper(R.string.common_ok), null)
      }
      is GallagherRegistrationViewModel.GallagherRegistrationError.InvitationError -> {
        errorCode = e.errorCode
        showTextError(getStringFromResourceWrapper(e.messageRes))
      }
    }
  }

  private fun handleSuccess() {
    hideLoading()
    hideTextError()
    // Clearing the field means this screen starts empty when the user returns, so onResume may
    // prefill it again.
    binding.etPinEntry.text?.clear()
    GallagherCredentialsFragment.newInstance(screenTitle).display(requireActivity(), false)
  }

  private fun hideTextError() {
    binding.apply {
      warningLabelView.visibility = View.GONE
      etPinEntry.background = ContextCompat.getDrawable(etPinEntry.context, R.drawable.bg_custom_field_input)
      etPinEntry.setTextColor(ContextCompat.getColor(etPinEntry.context, R.color.text_color))
    }
  }

  private fun showTextError(message: String) {
    binding.apply {
      warningLabelView.setLabel(message)
      warningLabelView.visibility = View.VISIBLE
      etPinEntry.background = ContextCompat.getDrawable(etPinEntry.context, R.drawable.bg_custom_field_error)
      etPinEntry.setTextColor(ContextCompat.getColor(etPinEntry.context, R.color.error_text))
    }
  }

  companion object {
    /**
     * A null invitationCode makes onResume use the clipboard prefill instead.
     */
    fun newInstance(
      title: String?,
      invitationCode: String? = null
    ) = GallagherRegistrationFragment()
      .apply {
        arguments = bundleOf("title" to title, "invitation_code" to invitationCode)
      }
  }
}
