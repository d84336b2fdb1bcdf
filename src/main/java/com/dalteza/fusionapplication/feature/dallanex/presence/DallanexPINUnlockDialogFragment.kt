/*
 * Collects a PIN in a dialog and hands the work to DallanexPinPresenter. The presenter gets each
 * text change and each unlock tap, then calls back through the PinView methods here to show or
 * clear the error state, hide the keyboard, open the reset confirmation, close, or report success.
 * The view is attached in onViewCreated and onResume and detached in onPause, so presenter
 * callbacks during a pause reach no view. On success, the listener set through setDialogListener
 * is told before the dialog closes.
 */
package com.dalteza.fusionapplication.feature.dallanex.presence

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.databinding.DialogDallanexPinUnlockBinding
import com.dalteza.fusionapplication.feature.dallanex.reset_pin.DallanexResetPinConfirmationDialog
import com.dalteza.fusionapplication.utility.ViewUtils
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.text.boldRangeOfString
import extensions.hideKeyboard
import extensions.hideSoftInput
import textwatcher.TextWatcherAdapter

/**
 * Non-cancelable dialog that collects a PIN for the given reader. DallanexPinPresenter handles the
 * input and calls back through PinView. The system makes a shown dialog again through the no-argument
 * constructor (after a rotation), without its reader and listener, so that dialog closes.
 */
class DallanexPINUnlockDialogFragment(
    private var readerModel: KSBLEReaderModel? = null
) : DialogFragment(), DallanexPinPresenter.PinView {
    /**
     * Built in onCreate, which runs before any method that uses it.
     */
    private lateinit var presenter: DallanexPinPresenter
    private val binding: DialogDallanexPinUnlockBinding by viewBinding(DialogDallanexPinUnlockBinding::bind)
    /**
     * Held only in memory, so unlockSuccess skips the call when it is null.
     */
    private var dialogListener: PinUnlockListener? = null
    private val resourceWrapper: ResourceWrapper
    fun interface PinUnlockListener {
        fun onPinUnlockSuccess()
    }

    // Its class name serves as the tag of the reset PIN confirmation dialog.
    private object ResetPinDialogTag

    /**
     * Taken at construction, so it is ready by the time onViewCreated builds the description.
     */
    init {
        this.resourceWrapper = ResourceWrapper.getInstance()
    }

    fun setDialogListener(listener: PinUnlockListener) {
        dialogListener = listener
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A non-null bundle means the system recreated the dialog. The presenter is still built
        // afterwards because onViewCreated and onResume may run and would otherwise touch an
        // uninitialized lateinit.
        if (bundle != null) dismiss()
        presenter = DallanexPinPresenter(
            context, readerModel
        )
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.dialog_dallanex_pin_unlock, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        presenter.setView(this)
        isCancelable = false
        // The bold range starts after the prefix and its joining space. With a 20-character prefix
        // and reader "Door A", the arguments are 21 and 6.
        readerModel?.description?.let { reader ->
            binding.descriptionTextView.text = "${resourceWrapper.getString(R.string.dallanex_unlock_description)} $reader".boldRangeOfString(
                resourceWrapper.getString(
                    R.string.dallanex_unlock_description
                ).length + 1,
                reader.length
            )
        }
        // Every edit passes the whole current text to the presenter, including the empty string
        // when the field is cleared.
        binding.pinEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                presenter.onPinChanged(editable.toString())
            }
        })
        // Without an accent colour in the theme, the layout's own text colour stays.
        ViewUtils.appTheme(requireContext()).colors().accentColor?.let {
            binding.accentTextView.setTextColor(it)
        }
        // Reads the field again at tap time rather than relying on the last change callback.
        binding.unlockButton.setOnClickListener { presenter.validatePin(binding.pinEditText.text.toString()) }
        binding.regeneratePinButton.setOnClickListener { presenter.onResetPinClicked() }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onPause() {
        super.onPause()
        presenter.setView(null)
    }

    /**
     * Reattaches the view detached in onPause, then sizes the window to the screen width minus 20
     * dp. If dpToPx gives 55 px on a 1080 px screen, the width is 1025 px.
     */
    override fun onResume() {
        super.onResume()
        presenter.setView(this)
        val window = dialog?.window?.attributes
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        window?.width =
            displayMetrics.widthPixels - ViewUtils.dpToPx(20f, context).toInt()
        window?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setAttributes(window as WindowManager.LayoutParams)
    }

    /**
     * Hides the keyboard and clears focus before the base dismissal runs, so the keyboard does not
     * stay open over the activity.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        activity?.window?.currentFocus?.let {
            hideSoftInput(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        activity?.currentFocus?.clearFocus()
        super.onDismiss(dialogInterface)
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Moves focus to the PIN field, then hides the keyboard from whatever view the activity
     * reports as focused. Nothing happens without an activity or a focused view.
     */
    override fun hideKeyboard() {
        binding.pinEditText.requestFocus()
        activity?.let { it.currentFocus?.let { it.hideKeyboard() } }
    }

    override fun launchResetPinConfirmDialog() {
        // Shown through the parent manager, so it is not a child of this dialog.
        DallanexResetPinConfirmationDialog.newInstance().show(parentFragmentManager, ResetPinDialogTag.javaClass.name)
    }

    /**
     * The border drawable changes only while a context is available, but the error view is toggled
     * either way.
     */
    override fun showPinErrorMessage(show: Boolean) {
        if (show) {
            context?.let { binding.pinEditText.background = ContextCompat.getDrawable(it, R.drawable.edittext_border_error) }
            binding.pinErrorView.visibility = View.VISIBLE
        } else {
            context?.let { binding.pinEditText.background = ContextCompat.getDrawable(it, R.drawable.edittext_border_password) }
            binding.pinErrorView.visibility = View.GONE
        }
    }

    /**
     * The listener runs before dismiss, while the fragment is still attached.
     */
    override fun unlockSuccess() {
        dialogListener?.onPinUnlockSuccess()
        dismiss()
    }
}
