/*
 * Builds order, pricing, history and vendor requests and sends each one through ApiRequest. The
 * reply is decoded as a ServerResponseModel of the expected type and passed to the caller's
 * ResponseCallback. placeOrder and getOrderPricing share one pipeline: a flat order map gets
 * header fields, putDeliveryFields and putOrderDetails add delivery and line-item entries, and the
 * map is nested under an "order" key before becoming a JSON body and then request params. The read
 * calls put their arguments into the URL through buildUrl instead. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.Analytics
import com.dalteza.fusionapplication.data.ApiRequest
import com.dalteza.fusionapplication.data.BaseRepository
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.ResponseCallback
import com.dalteza.fusionapplication.data.ServerResponseModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPlaced
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.google.gson.reflect.TypeToken
import app.text.isNotBlankText

class OrderRepository : BaseRepository() {

    /**
     * Sends the order to placeOrder. Unlike getOrderPricing, it also sends cost and any
     * customFields, and it leaves out promo_code entirely when the code is null or blank instead
     * of sending it as null.
     */
    fun placeOrder(
        cardId: String,
        vendorId: String,
        cost: Float,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocation: Int?,
        deliveryTime: Int?,
        customFields: Map<String, String>?,
        gratuityId: Int,
        paymentType: PaymentType,
        listener: ResponseCallback<OrderPlaced>
    ) {
        // mutableMapOf keeps insertion order, so Gson writes these header keys before the
        // delivery, promo and detail keys added below.
        val order = mutableMapOf<String, Any?>(
            "card"         to cardId,
            "vendor"       to vendorId,
            "cost"         to cost,
            "gratuity_id"  to gratuityId,
            "payment_type" to paymentType.value,
        )

        putDeliveryFields(order, deliveryDate, deliveryLocation, deliveryTime, customFields)

        // For example, a promoCode of "  " adds no promo_code key at all.
        if (!promoCode.isNullOrBlank())
            order["promo_code"] = promoCode

        putOrderDetails(products, order)

        val url = buildUrl(null, "placeOrder", listener)
        // The order map is wrapped under a single "order" key. toJsonBody also gets the endpoint
        // name and listener, and its result goes through toParams before setParams.
        val params = toParams(toJsonBody(mutableMapOf("order" to order), "placeOrder", listener))
        // The anonymous TypeToken subclass keeps the full generic type
        // ServerResponseModel<OrderPlaced>, which a plain class literal loses to erasure, so Gson
        // can decode the nested type.
        val type = object : TypeToken<ServerResponseModel<OrderPlaced>>() {}.type
        ApiRequest().setup(1, url).setParams(params).execute("placeOrder", type, listener)
    }

    fun cancelOrder(
        orderId: String,
        listener: ResponseCallback<Any>
    ) {
        val url = buildUrl(null, "cancelOrder", listener)
        val body = toJsonBody(mapOf("orderid" to orderId), "cancelOrder", listener)
        val type = object : TypeToken<ServerResponseModel<Any>>() {}.type
        // Unlike placeOrder, the JSON body is passed straight to executeWithBody rather than going
        // through toParams and setParams.
        ApiRequest().setup(1, url).executeWithBody("cancelOrder", type, body, listener)
    }

    fun getOrderHistory(
        category: String?,
        listener: ResponseCallback<ArrayList<OrderHistoryModel>>
    ) {
        // The values are strings because the map becomes URL query params. category is added only
        // when non-null, so a null category sends just limit and rank_favourites.
        val params = mutableMapOf(
            "limit"           to "10",
            "rank_favourites" to "0"
        )
        if (category != null) params["category"] = category

        val url = buildUrl(params, "orderHistory", listener)
        val type = object : TypeToken<ServerResponseModel<ArrayList<OrderHistoryModel>>>() {}.type
        ApiRequest().setup(0, url).execute("orderHistory", type, listener)
    }

    fun getOrderPricing(
        cardId: String,
        vendorId: String,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocation: Int?,
        deliveryTime: Int?,
        gratuityId: Int,
        paymentType: PaymentType,
        listener: ResponseCallback<OrderPriceDetails>
    ) {
        // Logs an analytics event before the request is built.
        Analytics.instance.log("getOrderPricing")
        val order = mutableMapOf<String, Any?>(
            "card"         to cardId,
            "vendor"       to vendorId,
            "gratuity_id"  to gratuityId,
            "payment_type" to paymentType.value,
        )

        // The promo_code key is always present here. A code for which isNotBlankText is false is
        // sent as an explicit null, whereas placeOrder omits the key.
        order["promo_code"] = if (promoCode.isNotBlankText()) promoCode else null

        // Custom fields are not sent for a price quote, so null is passed and no custom_fields key
        // is written.
        putDeliveryFields(order, deliveryDate, deliveryLocation, deliveryTime, null)
        putOrderDetails(products, order)

        val body = mutableMapOf("order" to order)
        val url = buildUrl(null, "getOrderPricing", listener)
        val params = toParams(toJsonBody(body, "getOrderPricing", listener))
        val type = object : TypeToken<ServerResponseModel<OrderPriceDetails>>() {}.type
        ApiRequest().setup(1, url).setParams(params).execute("getOrderPricing", type, listener)
    }

    fun getVendor(
        vendorId: String,
        listener: ResponseCallback<Vendor>
    ) {
        val url = buildUrl(mapOf("vendorid" to vendorId), "getVendor", listener)
        val type = object : TypeToken<ServerResponseModel<Vendor>>() {}.type
        ApiRequest().setup(0, url).execute("getVendor", type, listener)
    }

    fun getVendorDeliveryLocations(
        vendorId: String,
        listener: ResponseCallback<ArrayList<OrderDeliveryLocationModel>>
    ) {
        val url = buildUrl(mapOf("vendorid" to vendorId), "getVendorDeliveryLocations", listener)
        val type = object : TypeToken<ServerResponseModel<ArrayList<OrderDeliveryLocationModel>>>() {}.type
        ApiRequest().setup(0, url).execute("getVendorDeliveryLocations", type, listener)
    }

    fun getBuildingVendors(
        buildingId: String,
        category: String?,
        listener: ResponseCallback<Vendors>
    ) {
        // category goes into the query map even when it is null, unlike getOrderHistory, which
        // drops the key. The endpoint name getBuildingsVendorList differs from the method name.
        val url = buildUrl(
            mapOf(
                "buildingid" to buildingId,
                "category"   to category
            ),
            "getBuildingsVendorList",
            listener
        )
        val type = object : TypeToken<ServerResponseModel<Vendors>>() {}.type
        ApiRequest().setup(0, url).execute("getBuildingsVendorList", type, listener)
    }

    // ===============================================================
    // Companion
    // ===============================================================

    companion object {

    }

    /**
     * Writes delivery and custom-field entries into the given map in place.
     */
    private fun putDeliveryFields(
        params: MutableMap<String, Any?>,
        deliveryDate: String?,
        deliveryLocation: Int?,
        deliveryTime: Int?,
        customFields: Map<String, String>?
    ) {
        // delivery_date and delivery_time are written only when deliveryLocation is non-null. With
        // location null, date "2" and time 3, none of the three keys is added.
        deliveryLocation?.let {
            deliveryDate?.let { params["delivery_date"] = it }
            params["delivery_location"] = it
            deliveryTime?.let { params["delivery_time"] = it }
        }

        // Each custom field becomes an id/value pair. For example, {"7" to "Blue"} gives
        // [{"id":"7","value":"Blue"}]. The custom_fields key is skipped when customFields is null
        // or empty.
        val bodyCustomFields = ArrayList<Map<String, String>>()
        customFields?.forEach {
            bodyCustomFields.add(hashMapOf(
                "id"    to it.key,
                "value" to it.value
            ))
        }
        if (bodyCustomFields.isNotEmpty()) params["custom_fields"] = bodyCustomFields
    }

    private fun putOrderDetails(
        products: List<CartProduct>,
        params: MutableMap<String, Any?>,
    ) {
        // order_details is always set, to an empty list when products is empty.
        val details = arrayListOf<Map<String, Any?>>()
        // cost and product_count are sent as strings: price 4.5 becomes "4.5" and count 2 becomes
        // "2". Addons whose optionId equals "Product_Size" are left out of addon, while
        // product.size is sent under size.
        products.forEach { product ->
            details.add(hashMapOf(
                "cost"          to product.price.toString(),
                "size"          to product.size,
                "addon"         to product.addons
                    .filter { it.optionId != "Product_Size" }
                    .map {
                        hashMapOf(
                            "product_option_id" to it.productOptionId,
                            "option_id"         to it.optionId
                        )
                    },
                "product_count" to product.count.toString(),
                "pid"           to product.id,
            ))
        }
        params["order_details"] = details
    }
}
