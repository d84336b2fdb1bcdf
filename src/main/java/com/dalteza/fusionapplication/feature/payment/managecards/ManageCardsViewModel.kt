/*
 * Loads the user's saved cards from the payment repository, turns each into a list item marked as
 * selected and as editable or not, and publishes the list through cardsState as Loading, Success
 * or Failure. The default card id is stored in AppPreferences, and the built items are kept in
 * cards so that setDefaultCard can re-mark them without another request. loadCards must run first,
 * because it sets cardEditMode, which deleteCard and each item's click read. A click goes to
 * handleCardSelection, which in EDIT mode emits editCardDetails and in SELECT mode saves the id
 * and emits selectedCardDetails.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.handOnce
import cardlist.CardItem
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.matter.uncommons.R
import kotlinx.coroutines.launch
import theme.ApiError
import theme.Resource

class ManageCardsViewModel(
    private val resources: ResourceProvider,
    private val sharedPreferences: AppPreferences,
    private val paymentRepository: PaymentRepository
): ViewModel() {
    /**
     * Holds the last list published as Success, so setDefaultCard marks these items rather than
     * reloading them.
     */
    private var cards: List<CardItem> = ArrayList()
    private var _cardsState = MutableLiveData<Resource<List<CardItem>>>()
    val cardsState: LiveData<Resource<List<CardItem>>>
        get() = _cardsState

    private val _selectedCardDetails = MutableLiveData<CardDetails>()
    val selectedCardDetails: LiveData<CardDetails>
        get() = _selectedCardDetails

    private val _editCardDetails = MutableLiveData<CardDetails?>()
    val editCardDetails: LiveData<CardDetails?>
        get() = _editCardDetails

    /**
     * Set only by loadCards; calling deleteCard or clicking an item before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cardEditMode: CardEditMode
    fun loadCards(cardEditMode: CardEditMode) {
        this.cardEditMode = cardEditMode
        _cardsState.value = Resource.Loading()
        paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
            override fun onError(errorResponse: ApiError) {
                _cardsState.value = Resource.Failure(Throwable(errorResponse.message))
            }

            override fun onSuccess(value: List<CardModel>?) {
                // A null body is published as an empty Success, not as a Failure.
                if (value != null) {
                    // Runs before the stored id is read, so a lone card comes out selected; for
                    // example, one card "c1" with no stored id saves "c1", and its item gets
                    // isSelected true.
                    selectIfSingle(value)
                    val selectedCardId = sharedPreferences.getCardId()
                    cards = value.map { card ->
                        buildCardItem(card, selectedCardId, cardEditMode)
                    }
                    _cardsState.value = Resource.Success(cards)
                } else {
                    _cardsState.value = Resource.Success(emptyList())
                }
            }

        })
    }

    fun setDefaultCard(cardId: String) {
        sharedPreferences.setCardId(cardId)
        // Marks at most one item, and none if cardId is not in the list; with items a, b and c,
        // setDefaultCard("b") leaves only b selected.
        cards = cards.map { card ->
            card.copy(isSelected = card.cardId == cardId)
        }
        _cardsState.value = Resource.Success(cards)
    }

    fun deleteCard(cardId: String) {
        _cardsState.value = Resource.Loading()
        // Loading is shown before the call; on success the list is rebuilt from the cards the
        // server returns after the delete.
        viewModelScope.launch {
            when (val response = paymentRepository.deleteStripeCard(cardId)) {
                is HostApi.ApiResult.Failure -> {
                    _cardsState.value = Resource.Failure(Throwable(response.reason.message))
                }

                is HostApi.ApiResult.Success -> {
                    selectIfSingle(response.value)
                    val selectedCardId = sharedPreferences.getCardId()
                    cards = response.value.map { card ->
                        buildCardItem(card, selectedCardId, cardEditMode)
                    }
                    _cardsState.value = Resource.Success(cards)
                }
            }
        }
    }

    /**
     * One card becomes the default on its own; with zero cards or several, the stored id is left
     * as it was.
     */
    private fun selectIfSingle(cards: List<CardModel>) {
        if (cards.size == 1) {
            sharedPreferences.setCardId(cards.first().cardId)
        }
    }

    private fun buildCardItem(
        card: CardModel,
        selectedCardId: String?,
        cardEditMode: CardEditMode
    ): CardItem {
        return CardItem(
            cardId = card.cardId,
            brand = card.brand,
            brandAndNumber = resources.getString(R.string.payment_card_brand_and_number, card.last4),
            expiry = resources.getString(R.string.payment_card_expiry, card.expMonth, card.expYear),
            isSelected = card.cardId == selectedCardId,
            isEditMode = cardEditMode == CardEditMode.EDIT,
            onClick = {
                handleCardSelection(
                    cardId = card.cardId,
                    last4 = card.last4
                )
            }
        )
    }

    private fun handleCardSelection(cardId: String, last4: String) {
        when (cardEditMode) {
            CardEditMode.EDIT -> {
                _editCardDetails.handOnce(
                    CardDetails(
                        cardId = cardId,
                        cardNum = last4,
                        isDefault = cardId == sharedPreferences.getCardId()
                    ))

            }
            CardEditMode.SELECT -> {
                // The id is saved as the default before the details are emitted, which is why
                // isDefault here is always true.
                sharedPreferences.setCardId(cardId)
                _selectedCardDetails.value =
                    CardDetails(
                        cardId = cardId,
                        cardNum = last4,
                        isDefault = true)
            }
        }
    }

    data class CardDetails(
        val cardId: String,
        val cardNum: String,
        val isDefault: Boolean
    )
}
