/*
 * Describes one row in a list of requests and draws it into a RowTsrRequestBinding. bind copies
 * the plain text fields into their views and hands each HeaderWithIconModel to its header view. It
 * shows the details text capped at two lines with a see-more link that calls onClick with the
 * row's id. equals and hashCode compare every constructor property, including onClick, so a list
 * diff treats two items as the same only when all of these match.
 */
package com.dalteza.fusionapplication.feature.tsr.requests.model

import android.view.View
import com.dalteza.fusionapplication.databinding.RowTsrRequestBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.matter.uncommons.R
import java.io.Serializable
import adapter.BaseAdapterItem

class TsrRequestAdapterItem(
    override val itemId: String,
    val title: String,
    val type: String,
    val location: HeaderWithIconView.HeaderWithIconModel,
    val date: HeaderWithIconView.HeaderWithIconModel,
    val submitter: HeaderWithIconView.HeaderWithIconModel,
    val details: String,
    val seeMore: String,
    val forceSeeMoreOn: Boolean,
    val onClick: (id: String?) -> Unit
): BaseAdapterItem<RowTsrRequestBinding>(), Serializable {

    fun getId(): String = itemId

    override val layoutRes = R.layout.row_tsr_request

    override fun bind(viewBinding: RowTsrRequestBinding, position: Int) {
        viewBinding.title.text = title
        viewBinding.itemId.text = getId()
        viewBinding.type.text = type

        viewBinding.location.setModel(location)
        viewBinding.date.setModel(date)
        viewBinding.submitter.setModel(submitter)
        // The details label is limited to two lines, and forceSeeMoreOn is passed through to
        // RecyclerViewUtils; tapping the link calls onClick with this row's own id rather than the
        // one shown in the view.
        RecyclerViewUtils.setSeeMoreText(viewBinding.detailsLabel, details, 2, seeMore, forceSeeMoreOn) {
            onClick.invoke(getId())
        }
    }

    override fun createViewBinding(view: View): RowTsrRequestBinding = RowTsrRequestBinding.bind(view)

    /**
     * A Kotlin lambda compares by reference, so two items built with separate onClick lambdas are
     * unequal even when all their text matches.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TsrRequestAdapterItem) return false

        if (getId() != other.getId()) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (location != other.location) return false
        if (date != other.date) return false
        if (submitter != other.submitter) return false
        if (details != other.details) return false
        if (seeMore != other.seeMore) return false
        if (forceSeeMoreOn != other.forceSeeMoreOn) return false
        if (onClick != other.onClick) return false

        return true
    }

    /**
     * Folds each field in the same order as equals with the usual 31 multiplier, so equal items
     * always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = getId().hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + submitter.hashCode()
        result = 31 * result + details.hashCode()
        result = 31 * result + seeMore.hashCode()
        // The Boolean counts as 1 or 0, so toggling forceSeeMoreOn changes the hash.
        result = 31 * result + (if (forceSeeMoreOn) 1 else 0)
        result = 31 * result + onClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "TsrRequestAdapterItem(itemId=${getId()}, title=$title, type=$type, location=$location, date=$date, submitter=$submitter, details=$details, seeMore=$seeMore, forceSeeMoreOn=$forceSeeMoreOn, onClick=$onClick)"
    }
}
