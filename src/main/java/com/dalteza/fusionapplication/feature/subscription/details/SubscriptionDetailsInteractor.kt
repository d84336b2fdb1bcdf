package com.dalteza.fusionapplication.feature.subscription.details

import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.repository.PaymentRepositoryImpl
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import theme.ApiError

/**
 * The subscription screen's calls: the subscription as the server has it now, its cancellation,
 * the card it is charged to, and the user's saved cards. Results go to the attached presenter.
 */
class SubscriptionDetailsInteractor(
    private var details: SubscriptionDetails,
    val appConfig: BuildingDataModel?,
    private val subscriptionRepository: SubscriptionRepository,
    private val paymentRepository: PaymentRepositoryImpl
) {

    private var presenter: SubscriptionDetailsPresenter? = null

    fun attach(presenter: SubscriptionDetailsPresenter) {
        this.presenter = presenter
    }

    fun updateDetails(details: SubscriptionDetails) {
        this.details = details
    }

    fun loadDetails() = subscriptionRepository.getSubscription(details.id, detailsCallback())

    fun cancelSubscription() = subscriptionRepository.cancelSubscription(details.id, detailsCallback())

    fun updateCard(cardId: String) =
        subscriptionRepository.updateSubscriptionCard(details.id, cardId, detailsCallback())

    /** The saved cards, and among them the one this subscription is charged to (null when it is gone). */
    fun loadCard() {
        paymentRepository.loadStripeCards(object : ResponseCallback<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                presenter?.onCardLoaded(data.orEmpty().firstOrNull { it.cardId == details.cardId })
            }

            override fun onError(errorResponse: ApiError) {
                presenter?.onCardLoaded(null)
            }
        })
    }

    private fun detailsCallback() = object : ResponseCallback<SubscriptionDetails> {
        override fun onSuccess(data: SubscriptionDetails?) {
            data?.let { presenter?.onDetailsLoaded(it) }
        }

        override fun onError(errorResponse: ApiError) {
            presenter?.onError(errorResponse.message)
        }
    }
}
