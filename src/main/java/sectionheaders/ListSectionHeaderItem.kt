/*
 * A list row that hands its title, sub-title, action text and listener to a ListSectionHeaderView,
 * which does all of the drawing.
 */
package sectionheaders

import adapter.BaseAdapterItem
import android.view.View
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import com.matter.uncommons.R

/** A list's section header row, with an optional sub-header and action. */
class ListSectionHeaderItem(
    val title: String?,
    val subTitle: String?,
    val actionTitle: String?,
    private val actionListener: ListSectionHeaderView.ActionListener?,
) : BaseAdapterItem<RowListSectionHeaderBinding>() {

    override val layoutRes: Int = R.layout.row_list_section_header

    /**
     * The title is the row's id, so two headers with the same title, or both with none, share one
     * id.
     */
    override val itemId: String? get() = title

    override fun createViewBinding(view: View) = RowListSectionHeaderBinding.bind(view)

    override fun bind(viewBinding: RowListSectionHeaderBinding, position: Int) {
        viewBinding.sectionHeader.populate(title, subTitle, actionTitle, actionListener)
    }
}
