/*
 * Shows a banner row saying NFC is off, with a settings action and a close button. create reads
 * the title, message and action label from resources once, and the row's two buttons call the
 * lambdas handed to create.
 */
package nfc

import adapter.BaseAdapterItem
import android.view.View
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.matter.uncommons.R

/** The "NFC is off" banner row: its settings action opens the NFC settings, its close button removes it. */
class NfcWarningItem private constructor(
    private val title: String,
    private val message: String,
    private val actionLabel: String,
    private val onDismiss: () -> Unit,
    private val onOpenSettings: () -> Unit,
) : BaseAdapterItem<RowNfcWarningBinding>() {

    companion object {
        fun create(resourceWrapper: ResourceWrapper, onDismiss: () -> Unit, onOpenSettings: () -> Unit) = NfcWarningItem(
            resourceWrapper.getString(R.string.nfc_warning_title),
            resourceWrapper.getString(R.string.nfc_warning_message),
            resourceWrapper.getString(R.string.nfc_warning_settings),
            onDismiss,
            onOpenSettings,
        )
    }

    override val layoutRes: Int get() = R.layout.row_nfc_warning

    /**
     * Fixed, so the list matches any two of these items as the same row.
     */
    override val itemId: String get() = "nfc_warning"

    override fun createViewBinding(view: View): RowNfcWarningBinding = RowNfcWarningBinding.bind(view)

    override fun bind(viewBinding: RowNfcWarningBinding, position: Int) {
        viewBinding.nfcWarningTitle.text = title
        viewBinding.nfcWarningMessage.text = message
        viewBinding.nfcWarningSettings.text = actionLabel
        // Listeners are set again on each bind, so a recycled row calls this item's lambdas.
        viewBinding.nfcWarningSettings.setOnClickListener { onOpenSettings() }
        viewBinding.nfcWarningDismiss.setOnClickListener { onDismiss() }
    }

    /**
     * Only title and message are compared; the action label and the callbacks are ignored, so a
     * new item with the same texts counts as unchanged content.
     */
    override fun hasSameContent(other: BaseAdapterItem<*>): Boolean =
        other is NfcWarningItem && title == other.title && message == other.message
}
