package com.dalteza.fusionapplication.feature.payment.checkout

import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import java.io.Serializable

/** What a checkout is for: the screen's title, the currency, and the ways it may be paid. */
sealed class CheckoutInfo : Serializable {
    abstract val title: String?
    abstract val currencySymbol: String?
    abstract val paymentTypes: ArrayList<PaymentType>
    abstract val requiresApproval: Boolean

    /** A space booking: which space, the day, start, length and attendees, and the answers to its questions. */
    data class SpacesCheckoutInfo(
        override val title: String?,
        val itemTitle: String?,
        val selectedDate: String?,
        val startTime: String?,
        val durationInMinutes: Int?,
        val location: String?,
        val feeAndPeriod: String?,
        override val requiresApproval: Boolean,
        override val currencySymbol: String?,
        override val paymentTypes: ArrayList<PaymentType>,
        val spaceId: String?,
        val numberOfAttendees: Int?,
        val captureFields: ArrayList<CaptureFieldsModel>?,
        val discountExpiryInfo: Any?,
    ) : CheckoutInfo()
}
