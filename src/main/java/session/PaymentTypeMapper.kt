/*
 * Maps each payment type to a sheet option and drops invalid and duplicate ones. A null list gives
 * an empty one.
 */
package session

import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType as PaymentOption

/** The vendor's payment types as the select-payment sheet offers them. */
object PaymentTypeMapper {

    @JvmStatic
    fun map(paymentTypes: List<PaymentType>?): List<PaymentOption> = paymentTypes.orEmpty().mapNotNull {
        // Used as a value, so it must cover every type, and a new type won't compile until it is
        // mapped here.
        when (it) {
            PaymentType.PAY_NOW -> PaymentOption.CARD
            PaymentType.PAY_ON_ARRIVAL -> PaymentOption.ON_ARRIVAL
            PaymentType.INVALID_TYPE -> null
        }
    }.distinct()
}
