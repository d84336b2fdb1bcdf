package com.dalteza.fusionapplication.feature.payment.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.stripe.android.Stripe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.Resource

/**
 * Adds a card: the server sets up a payment method, Stripe confirms the typed card against it,
 * and the server saves the confirmed card, which is then listed with the others.
 */
class AddCardViewModel(private val paymentRepository: PaymentRepository) : ViewModel() {

    /** A card added: its id as the server lists it, its last four digits and brand. */
    data class AddedCard(val cardId: String, val last4: String, val brand: String)

    private val _state = MutableLiveData<Resource<AddedCard>>()
    val state: LiveData<Resource<AddedCard>> get() = _state

    fun addCard(stripe: Stripe, number: String, expMonth: Int, expYear: Int, cvc: String) {
        _state.value = Resource.Loading()
        viewModelScope.launch {
            val setup = when (val result = paymentRepository.createPaymentMethod()) {
                is HostApi.ApiResult.Success -> result.value
                is HostApi.ApiResult.Failure -> return@launch fail(result.reason.message)
            }
            val card = try {
                withContext(Dispatchers.IO) {
                    stripe.confirmSetupIntentSynchronous(setup.clientSecret, number, expMonth, expYear, cvc)
                }
            } catch (e: Exception) {
                return@launch fail(e.message)
            }
            when (val confirmed = paymentRepository.confirmPaymentMethod(setup.id)) {
                is HostApi.ApiResult.Success ->
                    _state.value = Resource.Success(AddedCard(confirmed.value.cardId.orEmpty(), card.last4, card.brand))
                is HostApi.ApiResult.Failure -> fail(confirmed.reason.message)
            }
        }
    }

    private fun fail(message: String?) {
        _state.value = Resource.Failure(Throwable(message))
    }
}
