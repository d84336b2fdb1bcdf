package app.text

import adapter.BaseAdapterItem
import adapter.BaseItemAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Helpers for lists of [BaseAdapterItem]s. */
object RecyclerViewUtils {

    /** Shows items in the list, giving it an adapter (and a vertical layout) the first time. */
    @JvmStatic
    fun setItems(recyclerView: RecyclerView, items: List<BaseAdapterItem<*>>) {
        adapterOf(recyclerView).setItems(items)
    }

    /** As setItems, redrawing only the rows that changed. */
    @JvmStatic
    fun submitItems(recyclerView: RecyclerView, items: List<BaseAdapterItem<*>>) {
        adapterOf(recyclerView).submitItems(items)
    }

    private fun adapterOf(recyclerView: RecyclerView): BaseItemAdapter {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        return recyclerView.adapter as? BaseItemAdapter ?: BaseItemAdapter().also { recyclerView.adapter = it }
    }
}

fun RecyclerView.setItems(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.setItems(this, items)

fun RecyclerView.submitItems(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.submitItems(this, items)
