package com.dalteza.fusionapplication.common

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.text.isNotBlankText
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.databinding.DialogCbreModalBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

/**
 * This class represents a dialog with an optional image, title, subtitle, cta button, and dismiss button.
 * Use this when you need feedback modals rather than input modals.
 */
class CbreModalDialog : CbreDialogFragment() {
    /**
     * Binds to the view inflated in onCreateView, so it is usable only while that view exists.
     */
    private val binding by viewBinding(DialogCbreModalBinding::bind)

    //ui values
    private var title: String? = null
    private var subtitle: SpannableString? = null
    private var image: Drawable? = null
    private var ctaText: String? = null
    private var dismissText: String? = null
    private var isDestructive: Boolean = false

    /**
     * When set, the mode's resources replace any custom values during onViewCreated.
     */
    private var displayMode: DisplayMode? = null
    private var modalListener: ModalListener? = null

    /**
     * Listener class, used for callbacks
     */
    interface ModalListener {
        /**
         * Cta clicked
         */
        fun onCtaClick() {}
        fun onDismissClick() {}
        fun onDismissed() {}
    }

    /**
     * Display mode, used to define the modal setup
     */
    enum class DisplayMode(
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int,
        @DrawableRes val imageRes: Int,
        @StringRes val ctaTextRes: Int,
        @StringRes val dismissTextRes: Int,
        val isDestructive: Boolean
    ) {
        INCOMPLETE_ORDER(R.string.ordering_incomplete_order_title, R.string.ordering_incomplete_order_subtitle, R.drawable.ic_cart_warning, R.string.ordering_incomplete_order_cta, R.string.ordering_incomplete_order_dismiss, false),
        EMPTY_CART(R.string.ordering_empty_cart_title, R.string.ordering_empty_cart_subtitle, R.drawable.ic_cart_error, R.string.ordering_empty_cart_cta, R.string.ordering_empty_cart_dismiss, false),
        /**
         * A resource id of -1 means "none": initViews skips it and the matching view stays hidden.
         * Here that is the dismiss button.
         */
        ORDER_CHANGES(R.string.ordering_order_changes_title, R.string.ordering_order_changes_subtitle, R.drawable.ic_cart_warning, R.string.ordering_order_changes_cta, -1, false),
        /**
         * No image, so the image view is hidden.
         */
        EDIT_CART(R.string.ordering_edit_cart_title, R.string.ordering_edit_cart_subtitle, -1, R.string.ordering_edit_cart_cta, R.string.ordering_edit_cart_dismiss, false),
        NO_AVAILABLE_PRODUCTS(R.string.ordering_no_products_title, R.string.ordering_no_products_subtitle, R.drawable.ic_cart_error, R.string.common_close, -1, false),
        SOLD_OUT_PRODUCTS(R.string.sold_out, R.string.ordering_sold_out_subtitle, R.drawable.ic_cart_warning, R.string.ordering_sold_out_cta, -1, false),
        ORDER_ERROR(R.string.ordering_vendor_unavailable_title, R.string.ordering_order_error_subtitle, R.drawable.ic_cart_error, R.string.common_close, -1, false),
        UPDATE_REQUIRED(R.string.update_required, R.string.update_required_message, R.drawable.ic_update_required, R.string.update_app_cta, R.string.no_thanks, false),
        REVIEW_REQUIRED(R.string.loading_bay_requires_review, R.string.loading_bay_review_message, R.drawable.ic_event_cancel_alert, R.string.loading_bay_continue_request, R.string.loading_bay_review_request, false),
        MOBILE_ACCESS_ERROR(R.string.common_something_went_wrong, R.string.mobile_access_error_message, R.drawable.ic_access_error, R.string.common_close, R.string.mobile_access_contact_support, false),
        /**
         * The last constructor argument is true, so the CTA button gets the destructive style.
         */
        VMS_ABANDON_FORM(R.string.vms_abandon_form_title, R.string.vms_abandon_form_message, R.drawable.ic_visitor_card_warning, R.string.vms_abandon_form_cta, R.string.vms_abandon_form_dismiss, true),
        ACCESS_GRANTED(R.string.access_granted_title, R.string.access_granted_message, R.drawable.ic_door_success, R.string.common_close, -1, false),
        ACCESS_DENIED(R.string.access_denied_title, R.string.common_failed_request, R.drawable.ic_door_error, R.string.try_again, R.string.common_close, false),
        CANCEL_ORDER(R.string.cancel_order_title, R.string.cancel_order_message, R.drawable.ic_cart_warning, R.string.cancel_order_cta, R.string.cancel_order_dismiss, true),
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode, texts, image and listener are handed over in fields, which a dialog the system makes
        // again (after a rotation) does not get back: that dialog closes rather than show empty.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated here so the viewBinding delegate can bind it later.
        return inflater.inflate(R.layout.dialog_cbre_modal, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Fires for every dismissal, including the two button handlers below and dismissals made
        // outside this class.
        modalListener?.onDismissed()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first because it fills the fields that updateViews applies.
        initViews()
        updateViews()
    }

    private fun initViews() {
        // With no mode, the values given to the custom newInstance stay as they are.
        displayMode?.let { displayMode ->
            //get resource strings
            if (displayMode.titleRes >= 0) { title = context?.getString(displayMode.titleRes) }
            if (displayMode.subtitleRes >= 0) { subtitle = context?.getString(displayMode.subtitleRes)?.let { SpannableString.valueOf(it) } }

            //get resource images
            if (displayMode.imageRes >= 0) { image = ContextCompat.getDrawable(requireContext(), displayMode.imageRes) }

            //get resource for button text
            if (displayMode.ctaTextRes >= 0) { ctaText = context?.getString(displayMode.ctaTextRes) }
            if (displayMode.dismissTextRes >= 0) { dismissText = context?.getString(displayMode.dismissTextRes) }

            // Always overwritten by the mode, so a custom isDestructive has no effect once a mode
            // is set.
            isDestructive = displayMode.isDestructive
        }
    }

    private fun updateViews() {
        // apply values
        binding.modalTitle.text = title
        binding.modalTitle.visibility = if (title.isNotBlankText()) View.VISIBLE else View.GONE

        binding.modalSubtitle.text = subtitle
        // The subtitle is hidden only when it is null or empty.
        binding.modalSubtitle.visibility = if (!subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.modalImage.setImageDrawable(image)
        binding.modalImage.visibility = if (image != null) View.VISIBLE else View.GONE

        binding.modalCtaBtn.text = ctaText
        binding.modalCtaBtn.visibility = if (ctaText.isNotBlankText()) View.VISIBLE else View.GONE
        // The style is only ever applied, never reset. A non-destructive button keeps its default
        // style.
        if (isDestructive) { binding.modalCtaBtn.applyStyle(ButtonStyle.DESTRUCTIVE) }
        binding.modalCtaBtn.setOnClickListener {
            // The dialog is dismissed first, and then the listener is called.
            this.dismiss()
            modalListener?.onCtaClick()
        }

        binding.modalDismissBtn.text = dismissText
        binding.modalDismissBtn.visibility = if (dismissText.isNotBlankText()) View.VISIBLE else View.GONE
        binding.modalDismissBtn.setOnClickListener {
            this.dismiss()
            modalListener?.onDismissClick()
        }
    }

    /**
     * Set an event listener for this dialog
     */
    fun setListener(modalListener: ModalListener) {
        // Replaces any listener passed to newInstance.
        this.modalListener = modalListener
    }

    companion object {
        /**
         * @param displayMode Use this to create a modal dialog with a display mode.
         * @return Returns an instance of a CbreModalDialog.
         */
        @JvmStatic
        fun newInstance(displayMode: DisplayMode, listener: ModalListener? = null) : CbreModalDialog {
            // Only the mode is stored here. Its strings and image are resolved later, once the
            // view exists.
            return CbreModalDialog().apply {
                this.displayMode = displayMode
                this.modalListener = listener
            }
        }

        /**
         * @param title Use this to set a custom title.
         * @param subtitle Use this to set a custom subtitle.
         * @param image Use this to set a custom image.
         * @param ctaText Use this to set the text for the positive button.
         * @param dismissText Use this to set the text for the negative button.
         * @param isDestructive Use this to configure the positive button's destructive style.
         * @return Returns an instance of a CbreModalDialog.
         */
        @JvmStatic
        fun newInstance(title: String? = null,
                        subtitle: SpannableString? = null,
                        image: Drawable? = null,
                        ctaText: String? = null,
                        dismissText: String? = null,
                        isDestructive: Boolean = false,
                        listener: ModalListener? = null
        ) : CbreModalDialog {
            // If every argument is left null, all text, image and button views are hidden.
            return CbreModalDialog().apply {
                this.title = title
                this.subtitle = subtitle
                this.image = image
                this.ctaText = ctaText
                this.dismissText = dismissText
                this.isDestructive = isDestructive
                this.modalListener = listener
            }
        }

        /**
         * A custom modal with action A (the CTA) and action B (the dismiss action, a button in this
         * layout whether or not bCtaAsButton asks for one).
         */
        @JvmStatic
        fun createCustom(title: String? = null,
                         message: SpannableString? = null,
                         imageDrawable: Drawable? = null,
                         ctaA: String? = null,
                         ctaB: String? = null,
                         bCtaAsButton: Boolean = false,
                         listener: ModalListener? = null
        ): CbreModalDialog = newInstance(title, message, imageDrawable, ctaA, ctaB, false, listener)
    }

}
