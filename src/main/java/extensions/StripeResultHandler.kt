package extensions

import android.content.Intent
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntentResult

/** Reads a payment confirmation's activity result through Stripe and reports it as a PaymentResult. */
object StripeResultHandler {
    /** Returns false when the result is not a payment's; the callback then hears nothing. */
    fun handle(stripe: Stripe, requestCode: Int, data: Intent?, callback: (PaymentResultListener.PaymentResult) -> Unit): Boolean =
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                callback(
                    when (result.outcome) {
                        PaymentIntentResult.OUTCOME_SUCCEEDED -> PaymentResultListener.PaymentResult.Success
                        PaymentIntentResult.OUTCOME_CANCELED -> PaymentResultListener.PaymentResult.Canceled
                        else -> PaymentResultListener.PaymentResult.Failed(null)
                    }
                )
            }

            override fun onError(e: Exception) {
                callback(PaymentResultListener.PaymentResult.Failed(e))
            }
        })
}
