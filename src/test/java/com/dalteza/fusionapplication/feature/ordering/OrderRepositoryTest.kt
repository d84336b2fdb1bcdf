/*
 * Exercises OrderRepository against a StubBackend. Each call hands the repository an Answer as its
 * callback and blocks on await, then reads data or error from the result. One test reads a
 * category's vendors and a vendor's menu. One prices a cart with a promo and a tip, places it,
 * cancels it and checks the history. One checks the refusals of a sold-out product and of an
 * unknown promo. Each test gets its own backend, stopped after it.
 */
package com.dalteza.fusionapplication.feature.ordering

import com.dalteza.fusionapplication.data.Answer
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.StubBackend
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPlaced
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import com.dalteza.fusionapplication.data.repository.OrderRepository
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the server side: vendors, menu, pricing, an order placed, listed and cancelled. */
@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest {

    private val backend = StubBackend()
    private val orders = OrderRepository()
    /**
     * Two flat whites at 4.5 each make a 9.00 subtotal, used by both pricing calls and by the
     * placed order.
     */
    private val flatWhites = listOf(CartProduct("u1", "1001", "Flat white", 4.5f, "s", emptyList(), 2))

    @After
    fun stop() = backend.stop()

    @Test
    fun vendorsOfACategoryAndAVendorsMenu() {
        val drinks = Answer<Vendors>().also { orders.getBuildingVendors("12", "beverage", it) }.await()
        assertEquals(listOf("Juice Corner"), drinks.data!!.vendorList.map { it.vendorDetails.name })
        val vendor = Answer<Vendor>().also { orders.getVendor("101", it) }.await().data!!
        assertEquals(listOf("Coffee", "Bakery"), vendor.menu!!.map { it.name })
        // Exactly one tip option must be flagged default, or single throws; that option's value
        // here is 10.
        assertEquals(10, vendor.details!!.tipOptions!!.single { it.isDefault }.tipValue)
    }

    @Test
    fun tipAndPromoArePricedAndAPlacedOrderIsListedThenCancelled() {
        val price = Answer<OrderPriceDetails>().also {
            orders.getOrderPricing("4001", "101", flatWhites, "WELCOME10", null, null, null, 10, PaymentType.PAY_NOW, it)
        }.await().data!!
        // The tip is taken on the discounted amount: 9.00 × 0.9 = 8.10, 10 % of that is 0.81, and
        // 8.10 + 0.81 = 8.91.
        assertEquals(8.91f, price.totals.amount, 0.001f) // 9.00 less 10 %, plus a 10 % tip
        assertEquals("$0.81", price.formattedTotals.tip)

        val placed = Answer<OrderPlaced>().also {
            orders.placeOrder("4001", "101", 9f, flatWhites, null, null, 1, 2, null, 0, PaymentType.PAY_NOW, it)
        }.await().data!!
        // The cancel result is not checked; the change must show in the first entry of the
        // history.
        Answer<Any>().also { orders.cancelOrder(placed.orderId!!, it) }.await()
        val history = Answer<ArrayList<OrderHistoryModel>>().also { orders.getOrderHistory("food", it) }.await().data!!
        assertEquals("cancelled", history.first().status)
        assertFalse(history.first().isCancellable)
    }

    @Test
    fun soldOutProductAndUnknownPromoAreRefused() {
        val soldOut = listOf(CartProduct("u2", "1004", "Banana bread", 4.5f, null, emptyList(), 1))
        val refused = Answer<OrderPlaced>().also {
            orders.placeOrder("4001", "101", 4.5f, soldOut, null, null, null, null, null, 0, PaymentType.PAY_NOW, it)
        }.await()
        // The refusal arrives through the Answer's error, with the product named in the message,
        // rather than as data.
        assertEquals("Banana bread is sold out", refused.error!!.message)
        val badPromo = Answer<OrderPriceDetails>().also {
            orders.getOrderPricing("4001", "101", flatWhites, "NOPE", null, null, null, 0, PaymentType.PAY_NOW, it)
        }.await()
        assertEquals("Invalid promo code", badPromo.error!!.message)
    }
}
