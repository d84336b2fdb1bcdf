/*
 * Binds a terms-and-conditions row holding a checkbox, a warning label and a clickable label. The
 * checkbox is synced to checked with no listener attached, and only then is onCheckChanged wired.
 * The label reads the agree text followed by the underlined terms text. A red asterisk is added
 * when terms are required, and the agree-plus-terms part turns the error colour while showWarning
 * is set. Label clicks go to onTermsClicked, apart from the checkbox's own callback.
 */
package ordering

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import adapter.BaseAdapterItem
import com.dalteza.fusionapplication.utility.ViewUtils
import com.matter.uncommons.R
import app.binding.TermsRowBinding
import app.text.colorSpannable
import app.text.colorText
import app.text.concatSpannable
import app.text.copySpannable
import extensions.evaluate
import app.text.underline

class TermsAndConditionsItem(
    val checked: Boolean,
    val termsRequired: Boolean,
    val termsTitle: String?,
    val showWarning: Boolean,
    val onTermsClicked: () -> Unit,
    val onCheckChanged: (Boolean) -> Unit,
) : BaseAdapterItem<TermsRowBinding>() {

    fun getViewType(): String = "TsAndCsViewModel"

    override val layoutRes: Int = R.layout.row_ordering_terms_and_conditions

    override fun bind(viewBinding: TermsRowBinding, position: Int) {
        with(viewBinding) {
            val context = root.context
            val resources = root.resources

            // The warning label takes the theme colour only when the config supplies one.
            ViewUtils.getAppConfig(context).theme.labelFontColorGeneric?.let {
                warningLabel.setTextColor(it)
            }

            // Clearing the listener first keeps the programmatic sync below from calling
            // onCheckChanged, and it drops a listener left over from an earlier item on a reused
            // view.
            termsCheckBox.setCustomOnCheckedChangeListener(null)
            // The value is written only when it differs, so the checkbox's state is left alone
            // when it already matches.
            if (termsCheckBox.isChecked != checked) {
                termsCheckBox.isChecked = checked
            }
            termsCheckBox.setCustomOnCheckedChangeListener { _, isChecked ->
                onCheckChanged(isChecked)
            }

            // The label is gone or visible purely by showWarning.
            warningLabel.isVisible = showWarning

            // There are four cases. Required with warning gives the whole phrase in the error
            // colour plus "*". Required alone gives plain text with underlined terms plus a red
            // "*". A warning alone gives the coloured phrase with no asterisk. Otherwise the text
            // is plain with underlined terms.
            termsLabel.text = when {
                (termsRequired && showWarning) -> evaluate {
                    (colorSpannable(
                        ContextCompat.getColor(context, R.color.error_text),
                        (copySpannable(
                            resources.getString(R.string.i_agree)
                        )) concatSpannable underline(
                            resources.getString(R.string.terms_and_policies)
                        )
                    ) concatSpannable colorText(
                        ContextCompat.getColor(context, R.color.error_text),
                        "*"
                    ))
                }
                (termsRequired && !showWarning) -> evaluate {
                    ((copySpannable(
                        resources.getString(R.string.i_agree)
                    ) concatSpannable underline(
                        resources.getString(R.string.terms_and_policies)
                    )) concatSpannable colorText(ContextCompat.getColor(context, R.color.error_text), "*"))
                }
                (!termsRequired && showWarning) -> evaluate {
                    // The colour span wraps both the agree text and the underlined terms text.
                    colorSpannable(
                        ContextCompat.getColor(context, R.color.error_text),
                        (copySpannable(
                            resources.getString(R.string.i_agree)
                        )) concatSpannable underline(
                            resources.getString(R.string.terms_and_policies)
                        )
                    )
                }
                else -> evaluate {
                    copySpannable(
                        resources.getString(R.string.i_agree)
                    ) concatSpannable underline(
                        resources.getString(R.string.terms_and_policies)
                    )
                }
            }

            // Tapping the label reports only to onTermsClicked and does not call onCheckChanged.
            termsLabel.setOnClickListener { onTermsClicked() }
        }
    }

    override fun createViewBinding(view: View): TermsRowBinding = TermsRowBinding.bind(view)
}
