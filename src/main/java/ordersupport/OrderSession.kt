package ordersupport

import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct

/**
 * The food and beverage order being put together: the vendors opened (the last is the current
 * one), the cart, and the delivery choices. The vendor list writes it; the menu, summary, tipping
 * and confirmation screens read it.
 */
object OrderSession {

    private val vendors = ArrayList<Vendor>()
    private val cart = ArrayList<CartProduct>()

    /** The delivery date and time chosen, as the pricing and the order send it. */
    var orderTime: String? = null
    var deliveryTimeId: Int? = null
    var locationName: String? = null
    var locationId: Int? = null
    var floorId: Int? = null
    var promoCode: String? = null

    /** The vendor being ordered from. */
    @get:JvmName("vendorProperty")
    val vendor: Vendor?
        get() = currentVendor()

    fun getVendor(): Vendor? = currentVendor()

    @get:JvmName("cartProductsProperty")
    val cartProducts: List<CartProduct>
        get() = cart.toList()

    fun getCartProducts(): List<CartProduct> = cart.toList()

    fun setCartProducts(products: List<CartProduct>) {
        cart.clear()
        cart.addAll(products)
    }

    fun cartItems(): List<CartProduct> = cart.toList()

    fun setCurrentVendor(vendor: Vendor) {
        vendors.add(vendor)
    }

    fun currentVendor(): Vendor? = vendors.lastOrNull()

    fun previousVendor(): Vendor? = vendors.getOrNull(vendors.size - 2)

    /** Takes the last entry of this vendor off the ones opened. */
    fun removeVendor(vendor: Vendor?) {
        val index = vendors.lastIndexOf(vendor)
        if (index >= 0) vendors.removeAt(index)
    }

    fun clearCart() {
        cart.clear()
    }

    /** Ends the order: no vendor, an empty cart and no delivery choices. */
    fun clear() {
        vendors.clear()
        cart.clear()
        orderTime = null
        deliveryTimeId = null
        promoCode = null
        locationName = null
        locationId = null
        floorId = null
    }
}
