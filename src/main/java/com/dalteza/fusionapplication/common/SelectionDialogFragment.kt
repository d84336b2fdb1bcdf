/*
 * Shows a dialog that lists options, highlights the one at selectedIndex, and passes the tapped
 * index to a listener before closing. newInstance sets the options, the selected index and the
 * listener as plain properties on a new instance. onViewCreated then calls initViews, which wraps
 * each option in an OptionItem and gives the list to the recycler view. Each OptionItem holds this
 * fragment as its listener, so a row tap goes to the fragment's own onSelection, which forwards
 * the index and dismisses the dialog.
 */
package com.dalteza.fusionapplication.common

import adapter.BaseAdapterItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.binding.FragmentSelectionDialogBinding
import app.binding.RowSelectionBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.text.setItems
import extensions.setTextOrHide

/**
 * Fragment which presents a list of options.
 */
class SelectionDialogFragment : CbreDialogFragment(), SelectionListener {

    private val binding by viewBinding<FragmentSelectionDialogBinding>(FragmentSelectionDialogBinding::bind)

    private var optionsList = emptyList<SelectionOption>()
    /**
     * The default -1 leaves every row unhighlighted, because bind compares it with each row's
     * position.
     */
    private var selectedIndex: Int = -1
    var selectionListener: SelectionListener? = null

    private fun initViews() {
        val optionItems = mutableListOf<OptionItem>()

        // Options are wrapped in list order, so a row's position is meant to match the option's
        // index in optionsList, and that index is what gets reported.
        optionsList.forEach {
            // Passing this rather than selectionListener sends clicks through onSelection below,
            // so the dialog also dismisses.
            optionItems.add(
                OptionItem(title = it.title, subtitle = it.subtitle, listener = this)
            )
        }
        binding.recyclerView.setItems(optionItems)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_selection_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Forwards first and then dismisses; with no listener set, a tap still closes the dialog.
     */
    override fun onSelection(index: Int) {
        selectionListener?.onSelection(index)
        dismiss()
    }


    inner class OptionItem(
        val title: String,
        val subtitle: String?,
        val listener: SelectionListener
    ) : BaseAdapterItem<RowSelectionBinding>() {

        override val layoutRes: Int get() = R.layout.row_selection

        /**
         * The title serves as the id, so two options with the same title get the same id.
         */
        override val itemId get() = title

        override fun bind(viewBinding: RowSelectionBinding, position: Int) {
            with(viewBinding) {
                val context = viewBinding.root.context
                titleText.text = title
                subtitleText.setTextOrHide(subtitle)
                // Both branches set the background and typefaces, so a recycled row view never
                // keeps the highlight from an earlier position.
                if(position==selectedIndex){
                    rowContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.light_grey))
                    titleText.setCustomTypeFace(getStringFromResourceWrapper(R.string.semi_bold))
                    subtitleText.setCustomTypeFace(getStringFromResourceWrapper(R.string.semi_bold))
                }else{
                    rowContainer.setBackgroundColor(ContextCompat.getColor(context, co.proxy.sdk.R.color.white))
                    titleText.setCustomTypeFace(getStringFromResourceWrapper(R.string.regular))
                    subtitleText.setCustomTypeFace(getStringFromResourceWrapper(R.string.regular))
                }
                // The position captured here at bind time is the index passed to the listener.
                rowContainer.setOnClickListener {
                    listener.onSelection(position)
                }
            }
        }

        override fun createViewBinding(view: View) = RowSelectionBinding.bind(view)
    }

    companion object {
        fun newInstance(
            optionsList: List<SelectionOption>,
            selectedIndex: Int,
            listener: SelectionListener?
        ): SelectionDialogFragment = SelectionDialogFragment().apply {
            // These values are assigned on the new instance before it is shown; initViews and bind
            // read them later.
            this.optionsList = optionsList
            this.selectedIndex = selectedIndex
            this.selectionListener = listener
        }
    }
}
