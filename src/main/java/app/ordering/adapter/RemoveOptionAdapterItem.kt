/*
 * Shows a row whose remove control calls onRemoveClicked when tapped. Its itemId is a fixed
 * string, so every instance reports the same id whatever its callback.
 */
package app.ordering.adapter

import adapter.BaseAdapterItem
import android.view.View
import app.binding.RemoveOptionBinding
import com.matter.uncommons.R

data class RemoveOptionAdapterItem(
    val onRemoveClicked: () -> Unit
) : BaseAdapterItem<RemoveOptionBinding>() {

    override val layoutRes = R.layout.row_remove_option

    override val itemId: String? = "RemoveOptionViewModel"

    override fun createViewBinding(view: View) = RemoveOptionBinding.bind(view)

    override fun bind(viewBinding: RemoveOptionBinding, position: Int) {
        with(viewBinding) {
            remove.setOnClickListener { onRemoveClicked() }
        }
    }
}
