/*
 * Shows the sessions of an event as a horizontal nested list inside one row of the event details.
 * Each bind hands the session models to the nested list and scrolls it to the selected index;
 * selectIndex only stores a new index, which takes effect on the next bind.
 */
package items

import adapter.BaseAdapterItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.items.EventSessionViewModel
import app.text.RecyclerViewUtils
import com.matter.uncommons.R

/** The session picker of the event details: the sessions side by side, the selected one scrolled into view. */
class EventSessionListItem(
    private val sessions: List<EventSessionViewModel>,
    private var selectedIndex: Int,
) : BaseAdapterItem<RowEventSessionsBinding>() {

    override val layoutRes: Int = R.layout.row_event_sessions

    override val itemId: String? get() = "event_sessions"

    override fun createViewBinding(view: View) = RowEventSessionsBinding.bind(view)

    override fun bind(viewBinding: RowEventSessionsBinding, position: Int) {
        val list: RecyclerView = viewBinding.sessionList
        // A recycled row keeps the layout manager it already has; one is created only the first
        // time.
        if (list.layoutManager == null) {
            list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        }
        RecyclerViewUtils.setItems(list, sessions)
        // An index outside the list, for example -1, or 3 with three sessions, skips the scroll.
        if (selectedIndex in sessions.indices) list.scrollToPosition(selectedIndex)
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
    }
}
