/*
 * A list row with a fixed id that shows the add-to-calendar layout and calls the supplied callback
 * when its button is tapped.
 */
package app.events.items

import android.view.View
import app.binding.AddToCalendarRowBinding
import adapter.BaseAdapterItem
import com.matter.uncommons.R

data class AddToCalendarItem(
    val onClick: () -> Unit,
) : BaseAdapterItem<AddToCalendarRowBinding>() {

    override val layoutRes: Int = R.layout.row_add_to_calendar

    /**
     * Every instance returns this same id, whatever callback it holds.
     */
    override val itemId: String
        get() = "add_to_calendar"

    override fun createViewBinding(view: View) = AddToCalendarRowBinding.bind(view)

    override fun bind(viewBinding: AddToCalendarRowBinding, position: Int) {
        // Set again on each bind, which replaces any listener left on the view from an earlier
        // binding.
        viewBinding.addToCalendar.setOnClickListener { view -> handleClick(this, view) }

    }

    private fun handleClick(item: AddToCalendarItem, view: View) {
        item.onClick.invoke()
    }

    override fun toString(): String = "AddToCalendarAdapterItem(onClick=$onClick)"
}
