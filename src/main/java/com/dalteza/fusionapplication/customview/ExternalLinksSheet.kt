/*
 * A bottom sheet that lists external links. The links arrive through the fragment arguments under
 * "links" and become LinkAdapterItems in onViewCreated. Tapping a row reports that link to
 * listener and then dismisses the sheet. The listener is held only on this instance and is not
 * stored in the arguments.
 */
package com.dalteza.fusionapplication.customview

import adapter.BaseAdapterItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import databinding.BottomSheetExternalLinksBinding
import databinding.ItemExternalLinkBinding
import app.text.linkIconRes
import extensions.setAdapterItems

class ExternalLinksSheet : CustomBottomSheet() {
    private val binding by viewBinding(BottomSheetExternalLinksBinding::bind)

    var listener: ExternalLinksView.LinkSelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_external_links, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the sheet to have been built by newInstance; missing arguments or a
        // missing key throw here.
        val links = requireArguments().getParcelableArrayList<ExternalLinksFieldsModel>("links")!!
        val linkItems = links.map { link ->
            LinkAdapterItem(link.btnText, link.linkIconRes()) {
                listener?.onLinkSelected(link)
                dismiss()
            }
        }
        binding.linksRecyclerView.setAdapterItems(linkItems)
    }


    data class LinkAdapterItem(
        val title: String, val icon: Int, val onClick: () -> Unit
    ) : BaseAdapterItem<ItemExternalLinkBinding>() {
        override val layoutRes: Int get() = R.layout.item_external_link
        /**
         * The button title serves as the item id, so two links with the same text share one id.
         */
        override val itemId: String get() = title

        override fun bind(
            viewBinding: ItemExternalLinkBinding, position: Int
        ) = viewBinding.run {
            // icon is a drawable resource id, resolved against the row's own context.
            linkIcon.setImageDrawable(ContextCompat.getDrawable(root.context, icon))
            linkTitle.text = title
            root.setOnClickListener {
                onClick()
            }
        }

        override fun createViewBinding(view: View): ItemExternalLinkBinding = ItemExternalLinkBinding.bind(view)
    }

    companion object {
        /**
         * The "links" key must match the one read in onViewCreated.
         */
        fun newInstance(links: List<ExternalLinksFieldsModel>) = ExternalLinksSheet().apply {
            arguments = bundleOf("links" to links)
        }
    }
}
