/*
 * Binds a promo code row that pre-fills the entered code, enables the button only while the field
 * holds non-blank text, and styles the field, status label and button by the applied result. The
 * text watcher is kept in the field's tag, so the next bind of a recycled view can detach it
 * before changing the text. Editing after a result asks the owner to clear the status and switches
 * the row back to the not-yet-applied look. The button calls onRemoveClicked while a result is
 * shown, and otherwise calls onAddClicked with the field text.
 */
package ordering

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import app.binding.PromoCodeRowBinding
import extensions.hideKeyboard
import textwatcher.TextWatcherAdapter

/**
 *  Adapter row for entering, applying and removing a promo code.
 **/
data class PromoCodeAdapterItem(
    val promoCode: String?,
    val discountAmount: Float?,
    val wasSuccessful: Boolean?,
    val errorMessage: String?,
    val onAddClicked: (String) -> Unit,
    val onRemoveClicked: () -> Unit,
    val clearPromoStatus: (String) -> Unit
) : BaseAdapterItem<PromoCodeRowBinding>() {

    fun getViewType() = "promoCode"

    override val layoutRes: Int = R.layout.row_ordering_promo_code

    override fun bind(viewBinding: PromoCodeRowBinding, position: Int) {
        with(viewBinding) {
            (promoCodeField.tag as? TextWatcher)?.let { promoCodeField.removeTextChangedListener(it) }
            // When promoCode is null, the field keeps whatever text the view already holds.
            promoCode?.let { promoCodeField.setText(it, TextView.BufferType.EDITABLE) }
            promoCodeButton.isEnabled = !promoCode.isNullOrBlank()

            promoCodeField.setOnEditorActionListener setOnEditor@{
                _, actionId, event ->
                    return@setOnEditor if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == KeyEvent.ACTION_DOWN &&
                        event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        promoCodeField.hideKeyboard()
                        true
                    } else {
                        false
                    }
            }

            val watcher = object : TextWatcherAdapter() {
                override fun afterTextChanged(p0: Editable?) {
                    promoCodeButton.isEnabled = !p0.isNullOrBlank()
                    // This checks the property captured at bind time, so each edit made while this
                    // item carries a result reports the full current text.
                    if (wasSuccessful != null) {
                        clearPromoStatus(promoCodeField.text.toString())
                    }
                    // This restyles the row at once without waiting for a new item, and it also
                    // re-points the button's click listener to add.
                    bindPromoState(null)
                }
            }
            // The tag is how the next bind finds and removes this watcher.
            promoCodeField.tag = watcher
            promoCodeField.addTextChangedListener(watcher)
            bindPromoState(wasSuccessful)

            // The theme colour is applied only when the config supplies one; otherwise the
            // layout's colour stays.
            ViewUtils.getAppConfig(root.context).theme.labelFontColorGeneric?.let {
                statusLabel.setTextColor(it)
            }
        }
    }

    override fun createViewBinding(view: View): PromoCodeRowBinding = PromoCodeRowBinding.bind(view)

    // Styles the field, status label and button for the given promo result (null = not yet applied).
    private fun PromoCodeRowBinding.bindPromoState(wasSuccessful: Boolean?) {
        val resources = root.context.resources

        when (wasSuccessful) {
            true -> {
                statusLabel.background = ContextCompat.getDrawable(root.context, R.drawable.success_label_bg)
                statusLabel.text = resources.getString(R.string.ordering_valid_promo_code)

                promoCodeField.setTextColor(ContextCompat.getColor(root.context, R.color.success_green))
                promoCodeField.background =
                    ContextCompat.getDrawable(root.context, R.drawable.ordering_field_background_success)

                statusLabel.visibility = View.VISIBLE
                promoCodeButton.text = resources.getString(R.string.ordering_remove)
                promoCodeButton.applyStyle(ButtonStyle.OUTLINED)
            }
            false -> {
                statusLabel.background = ContextCompat.getDrawable(root.context, R.drawable.bg_error_label)
                // A null errorMessage falls back to the generic invalid-code string.
                statusLabel.text = errorMessage ?: resources.getString(R.string.ordering_invalid_promo_code)

                promoCodeField.setTextColor(ContextCompat.getColor(root.context, R.color.error_text))
                promoCodeField.background =
                    ContextCompat.getDrawable(root.context, R.drawable.ordering_field_background_error)

                // Both result states label the button Remove, so a rejected code can be cleared as
                // well as an accepted one.
                promoCodeButton.text = resources.getString(R.string.ordering_remove)
                promoCodeButton.applyStyle(ButtonStyle.FILLED)
                statusLabel.visibility = View.VISIBLE
            }
            null -> {
                promoCodeField.setTextColor(ContextCompat.getColor(root.context, R.color.text_color))
                promoCodeField.background =
                    ContextCompat.getDrawable(root.context, R.drawable.ordering_field_background)

                promoCodeButton.text = resources.getString(R.string.ordering_add)
                promoCodeButton.applyStyle(ButtonStyle.FILLED)
                statusLabel.visibility = View.GONE
            }
        }

        // wasSuccessful here is the parameter, not the property. For example, an item bound with
        // false whose text is then edited reaches this after bindPromoState(null), so the click
        // calls onAddClicked with the new text.
        promoCodeButton.setOnClickListener {
            if (wasSuccessful != null) onRemoveClicked() else onAddClicked(promoCodeField.text.toString())

            promoCodeButton.hideKeyboard()
        }
    }
}
