/*
 * Lists the user's saved cards from ManageCardsViewModel and acts on them according to the
 * CardEditMode in the arguments. In select mode a card is handed back to the caller; in edit mode
 * CardOptionsSheet is opened for it. onCreate reads the mode and subscribes to three LiveData
 * streams. onViewCreated calls loadCards with that mode and wires the add-card actions. A selected
 * card leaves as the "selected_card" fragment result, with "card_id" and "last_4", and the
 * fragment then goes back. Sheet choices come back through onDelete and onMakeDefault and are
 * forwarded to the view model. The mode must be set in onCreate before onViewCreated passes it to
 * loadCards.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import adapter.BaseAdapterItem
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.dalteza.fusionapplication.customview.EmptyStateView
import com.dalteza.fusionapplication.customview.SpaceItemDecoration
import com.dalteza.fusionapplication.databinding.FragmentManageCardsBinding
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.matter.uncommons.R
import dagger.hilt.android.AndroidEntryPoint
import app.text.setItems
import theme.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

@AndroidEntryPoint
class ManageCardsFragment : Hilt_ManageCardsFragment(R.layout.fragment_manage_cards),
    CardOptionsSheet.CardOptionsSheetListener {
    private val binding by viewBinding(FragmentManageCardsBinding::bind)

    private val viewModel by viewModels<ManageCardsViewModel>()

    /**
     * Stays SELECT when the fragment is created without arguments; otherwise onCreate replaces it.
     */
    private var cardEditMode: CardEditMode = CardEditMode.SELECT

    /**
     * In EDIT mode a newly added card only reloads the list. In any other mode the new card is
     * made the default and returned as the selection.
     */
    private fun addNewCard() {
        AddCardSheet.create().apply {
            setListener { id, last4, _ ->
                when (cardEditMode) {
                    CardEditMode.EDIT -> viewModel.loadCards(cardEditMode)
                    else -> {
                        // The result key and bundle keys match the selectedCardDetails observer,
                        // so the caller gets the same result shape either way; the card is stored
                        // as default first, as a selected one is.
                        viewModel.setDefaultCard(id)
                        this@ManageCardsFragment.setFragmentResult("selected_card", bundleOf("card_id" to id, "last_4" to last4))
                        this@ManageCardsFragment.onBackPressed()
                    }
                }
            }
        }.show(parentFragmentManager, null)
    }

    private fun displayCards(cards: List<BaseAdapterItem<*>>) {
        hideLoading()
        binding.cardsListView.setItems(cards)
        // The add button is hidden when the list is empty because the empty-state view offers the
        // same action through its click listener.
        binding.cardsListView.isVisible = cards.isNotEmpty()
        binding.emptyStateView.isVisible = cards.isEmpty()
        binding.addCardBtn.isVisible = cards.isNotEmpty()
    }

    private fun handleData(resource: Resource<out List<BaseAdapterItem<*>>>) {
        when (resource) {
            is Resource.Success -> displayCards(resource.data)
            is Resource.Loading -> showLoading()
            is Resource.Failure -> {
                // A failure is logged and the loading indicator is hidden.
                Timber.e(resource.throwable)
                hideLoading()
            }
        }
    }

    private fun openCardOptions(cardId: String, cardNum: String, isDefault: Boolean) {
        CardOptionsSheet.newInstance(cardId, cardNum, isDefault).apply {
            listener = this@ManageCardsFragment
        }.show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments, when present, must hold a CardEditMode under "mode", as newInstance
            // stores it; the cast is to a non-null type.
            cardEditMode = it.getSerializable("mode") as CardEditMode
        }
        // The fragment itself is the lifecycle owner, so these subscriptions are made once per
        // fragment instance rather than once per view.
        viewModel.cardsState.observe(this) {
            handleData(it)
        }
        viewModel.selectedCardDetails.observe(this) { cardDetails ->
            setFragmentResult("selected_card", bundleOf("card_id" to cardDetails.cardId, "last_4" to cardDetails.cardNum))
            // The result is set before going back so the previous screen can receive it under
            // "selected_card".
            onBackPressed()
        }
        viewModel.editCardDetails.observe(this) { cardDetails ->
            cardDetails ?: return@observe
            openCardOptions(cardDetails.cardId, cardDetails.cardNum, cardDetails.isDefault)
        }
    }

    override fun onDelete(cardId: String) {
        viewModel.deleteCard(cardId)
    }

    override fun onMakeDefault(cardId: String) {
        viewModel.setDefaultCard(cardId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is created, so the cards are reloaded whenever the view is
        // rebuilt, for example on returning from the back stack.
        viewModel.loadCards(cardEditMode)
        AnalyticsTracker.trackScreen(context, ScreenName.F_B_MANAGE_CARDS.key)
        // Both the empty-state click and the add button lead to addNewCard, so they behave the
        // same way.
        with(binding) {
            with(cardsListView) {
                addItemDecoration(SpaceItemDecoration())
            }
            with(emptyStateView) {
                listener = object : EmptyStateView.ClickListener {
                    override fun onClick() = addNewCard()
                }
            }
            with(addCardBtn) {
                setOnClickListener { addNewCard() }
            }
        }
    }

    companion object {
        /**
         * Lets Java code call this as a static method of ManageCardsFragment.
         */
        @JvmStatic
        fun newInstance(cardEditMode: CardEditMode): ManageCardsFragment {
            return ManageCardsFragment().apply {
                arguments = bundleOf("mode" to cardEditMode)
            }
        }
    }
}
