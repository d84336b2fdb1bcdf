/*
 * The row carries no data, so bind does nothing. Any two instances are equal and share the class's
 * hash code, so the adapter sees them as the same item.
 */
package dividers

import adapter.BaseAdapterItem
import android.view.View
import com.matter.uncommons.R

/** A thin line between the parts of a list. */
class DividerRowItem : BaseAdapterItem<RowDividerBinding>() {

    override val layoutRes: Int = R.layout.row_divider

    override fun createViewBinding(view: View) = RowDividerBinding.bind(view)

    override fun bind(viewBinding: RowDividerBinding, position: Int) = Unit

    override fun equals(other: Any?) = other is DividerRowItem

    override fun hashCode() = javaClass.hashCode()
}
