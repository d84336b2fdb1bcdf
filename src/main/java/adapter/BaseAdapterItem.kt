package adapter

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * One row of a list shown by [BaseItemAdapter]: its layout, how its binding is made from the
 * inflated view, and how the row is filled. Rows with the same layout share view holders.
 */
abstract class BaseAdapterItem<VB : ViewBinding> {

    /** The row's layout; also its view type. */
    abstract val layoutRes: Int

    /** What keeps a row the same row across updates; rows without one are matched by equality. */
    open val itemId: String?
        get() = null

    abstract fun createViewBinding(view: View): VB

    abstract fun bind(viewBinding: VB, position: Int)

    open fun isSameItem(other: BaseAdapterItem<*>): Boolean =
        javaClass == other.javaClass && (itemId?.let { it == other.itemId } ?: (this == other))

    open fun hasSameContent(other: BaseAdapterItem<*>): Boolean = this == other
}
