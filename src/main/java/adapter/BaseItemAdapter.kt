/*
 * Shows a list of rows that describe themselves: each item names its layout, which is also the
 * view type, makes the binding for a freshly inflated view and fills it. setItems redraws every
 * row, while submitItems diffs the old list against the new through the items' isSameItem and
 * hasSameContent, so only rows that changed are rebound.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Shows a list of [BaseAdapterItem]s, each bound by the item itself. */
class BaseItemAdapter : RecyclerView.Adapter<BaseItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<BaseAdapterItem<*>> = emptyList()

    val currentItems: List<BaseAdapterItem<*>>
        get() = items

    /** Replaces the rows, redrawing all of them. */
    fun setItems(newItems: List<BaseAdapterItem<*>>) {
        // toList makes a copy, so later changes to the caller's list don't reach the adapter
        // unannounced.
        items = newItems.toList()
        notifyDataSetChanged()
    }

    /** Replaces the rows, redrawing only those that changed. */
    fun submitItems(newItems: List<BaseAdapterItem<*>>) {
        val old = items
        val new = newItems.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].isSameItem(new[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].hasSameContent(new[newPosition])
        })
        // The list must be swapped before dispatching, since the notifications make RecyclerView
        // read rows from the new list.
        items = new
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any current item with this layout can make the binding; if none has it, first throws.
        return ItemViewHolder(items.first { it.layoutRes == viewType }.createViewBinding(view))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (items[position] as BaseAdapterItem<ViewBinding>).bind(holder.binding, position)
    }
}
