package extensions

/** Hears how a card payment's confirmation ended. */
interface PaymentResultListener {
    sealed class PaymentResult {
        object Success : PaymentResult()
        object Canceled : PaymentResult()
        data class Failed(val error: Throwable?) : PaymentResult()
    }

    fun onPaymentResult(result: PaymentResult)
}
