/*
 * Gson model of an event with its sessions, plus the price texts the event screens show. Most
 * fields are private and are read through plain accessor functions. amount picks the price
 * actually charged, and priceLabel, originalPrice and discountedPrice format prices with the
 * event's currency symbol and two decimals.
 */
package com.dalteza.fusionapplication.data.model.response.events

import com.dalteza.fusionapplication.data.model.ExternalLinks
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

/**
 * One event with its sessions, as getEvents sends it. It travels between the event screens in a
 * Bundle, so it is Serializable.
 */
class EventDetails(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("category") private val category: String? = null,
    @SerializedName("image_url") private val imageUrl: String? = null,
    @SerializedName("is_virtual") private val virtual: Boolean = false,
    @SerializedName("venue_name") private val venueName: String? = null,
    @SerializedName("venue_address") private val venueAddress: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("price") val price: Float = 0f,
    @SerializedName("discounted_price") private val discountedPrice: Float = 0f,
    @SerializedName("currency_symbol") private val currencySymbol: String? = null,
    @SerializedName("allow_card_payment") private val allowCardPayment: Boolean = false,
    @SerializedName("allow_pay_later") private val allowPayLater: Boolean = false,
    @SerializedName("booking_url") private val bookingUrl: String? = null,
    @SerializedName("capture_fields") val captureFields: ArrayList<CaptureField> = ArrayList(),
    @SerializedName("field_values") val fieldValues: HashMap<String, String>? = null,
    @SerializedName("external_links") val externalLinks: ExternalLinks? = null,
    @SerializedName("policies") private val policies: EventPolicies? = null,
    @SerializedName("sessions") val sessions: List<EventSession>? = null,
) : Serializable {
    /** The title is also read as the event's name. */
    val name: String? get() = title
    // eventId only returns id and keeps no value of its own.
    val eventId: String? get() = id

    // These return the private constructor values unchanged; title() and name() both return title.
    fun title(): String? = title
    fun name(): String? = title
    fun sessions(): List<EventSession>? = sessions
    fun category(): String? = category
    fun imageUrl(): String? = imageUrl
    fun isVirtual(): Boolean = virtual
    fun venueName(): String? = venueName
    fun venueAddress(): String? = venueAddress
    fun currencySymbol(): String? = currencySymbol
    fun allowsCardPayment(): Boolean = allowCardPayment
    fun allowsPayLater(): Boolean = allowPayLater
    fun bookingUrl(): String? = bookingUrl
    fun policies(): EventPolicies? = policies

    /** What a place costs: the discounted price when there is one. */
    fun amount(): Float = if (discountedPrice > 0f && discountedPrice < price) discountedPrice else price

    // amount() uses the discount only when it is above 0 and below price. With price 20, a
    // discount of 15 shows "15.00" after the symbol, while a discount of 0 or 25 shows "20.00". An
    // amount of 0 shows "Free".
    fun priceLabel(): String = if (amount() == 0f) "Free" else formatPrice(amount())

    // The undiscounted price, formatted even when it is 0.
    fun originalPrice(): String = formatPrice(price)

    /** Empty without a discount. */
    fun discountedPrice(): String = if (amount() < price) formatPrice(amount()) else ""

    // Locale.US keeps a dot as the decimal mark on every device. A missing symbol adds nothing, so
    // 4.5 becomes "4.50".
    private fun formatPrice(value: Float) = (currencySymbol ?: "") + String.format(Locale.US, "%.2f", value)
}
