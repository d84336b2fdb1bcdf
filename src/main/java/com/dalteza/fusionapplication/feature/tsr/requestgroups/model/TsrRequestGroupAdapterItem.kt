/*
 * Describes one row of the request-group list: bind writes the title and count into the row's
 * views, and a tap anywhere on the row passes this item's itemId to onClick.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups.model

import android.view.View
import app.binding.RowTsrRequestGroupBinding
import com.matter.uncommons.R
import java.io.Serializable
import adapter.BaseAdapterItem

data class TsrRequestGroupAdapterItem(
    override val itemId: String,
    val title: String,
    val count: Int,
    val onClick: (requestGroupId: String) -> Unit
) : BaseAdapterItem<RowTsrRequestGroupBinding>(), Serializable {
    override val layoutRes: Int = R.layout.row_tsr_request_group

    override fun bind(viewBinding: RowTsrRequestGroupBinding, position: Int) {
        viewBinding.run {
            groupTitle.text = title
            // count is shown as its plain decimal string, so 7 becomes "7".
            groupCount.text = count.toString()

            root.setOnClickListener { onClick.invoke(itemId) }
        }
    }

    override fun createViewBinding(view: View): RowTsrRequestGroupBinding {
        return RowTsrRequestGroupBinding.bind(view)
    }
}
