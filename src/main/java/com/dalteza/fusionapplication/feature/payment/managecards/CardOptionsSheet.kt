/*
 * Shows a bottom sheet with two actions for one saved card: make it the default, or delete it. The
 * chosen action is passed to a listener with the card id, and then the sheet closes. newInstance
 * puts the id, the card number and the default flag into the arguments. onViewCreated reads them
 * back, hides the make-default action when the card is already the default, and puts the card
 * number into the delete label.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.databinding.BottomSheetCardOptionsBinding
import com.matter.uncommons.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class CardOptionsSheet : CustomBottomSheet() {
    private val binding: BottomSheetCardOptionsBinding by viewBinding(BottomSheetCardOptionsBinding::bind)

    /**
     * This is a plain field, not stored in the arguments, so the caller sets it after newInstance.
     * If it is null, a click only dismisses the sheet.
     */
    var listener: CardOptionsSheetListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_card_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no card id, no click handlers are attached, so neither option does anything.
        val cardId = arguments?.getString("card_id") ?: return
        val isDefault = arguments?.getBoolean("is_default") ?: false
        binding.makeDefaultOption.isVisible = !isDefault
        // If "card_num" is missing, the delete option keeps the text from its layout.
        arguments?.getString("card_num")?.let {
            binding.deleteOption.text = getStringFromResourceWrapper(R.string.delete_card, it)
        }
        binding.makeDefaultOption.setOnClickListener {
            listener?.onMakeDefault(cardId)
            dismiss()
        }
        binding.deleteOption.setOnClickListener {
            listener?.onDelete(cardId)
            dismiss()
        }
    }

    interface CardOptionsSheetListener {
        fun onDelete(cardId: String)
        fun onMakeDefault(cardId: String)
    }

    companion object {
        fun newInstance(cardId: String, cardNum: String, isDefault: Boolean): CardOptionsSheet {
            return CardOptionsSheet().apply {
                arguments = bundleOf(
                    "card_id" to cardId,
                    "card_num" to cardNum,
                    "is_default" to isDefault,
                )
            }
        }
    }
}
