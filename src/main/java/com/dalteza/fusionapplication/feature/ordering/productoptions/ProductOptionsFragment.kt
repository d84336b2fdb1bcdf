/*
 * Edits one product before it goes into the session cart. The arguments give the product, the cart
 * line being edited, the count and the size, and onCreate seeds the option choices from that line
 * or from defaults. Choices live in sizeIndex, radioSelections (one item per one-of group) and
 * checkedOptions (items of multiple groups). Each handler changes them and calls present, which
 * rebuilds the whole list and the footer. The footer writes the line to OrderSession and leaves
 * the screen.
 */
package com.dalteza.fusionapplication.feature.ordering.productoptions

import adapter.BaseAdapterItem
import android.os.Bundle
import android.view.View
import app.binding.MenuItemListBinding
import app.ordering.adapter.AdditiveOptionAdapterItem
import app.ordering.adapter.CheckboxOptionAdapterItem
import app.ordering.adapter.ProductInfoAdapterItem
import app.ordering.adapter.RadioItemAdapterItem
import app.ordering.adapter.RemoveOptionAdapterItem
import app.text.RecyclerViewUtils
import app.text.formatCurrency
import app.text.formatSignedCurrency
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.matter.uncommons.R
import ordering.ProductHeaderAdapterItem
import ordersupport.OrderSession
import java.util.UUID

/**
 * A menu product: its size, its option groups (one-of groups as radio rows, others as check
 * boxes), how many, and its nutrition values. Adds it to the cart of [OrderSession], or, opened
 * for a cart product (Product_Guid), updates or removes that one, then goes back.
 */
class ProductOptionsFragment : CbreFragment(R.layout.fragment_menu_item_list) {

    private var binding: MenuItemListBinding? = null
    private lateinit var product: Product
    private var uniqueId: String? = null
    private var count = 1
    private var sizeIndex = 0
    private val radioSelections = mutableMapOf<String, String>()
    private val checkedOptions = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // A missing product argument makes the cast throw.
        product = arguments.getSerializable(EXTRA_PRODUCT) as Product
        uniqueId = arguments.getString(EXTRA_GUID)
        // Count is at least 1, and size is clamped to a valid prices index, or 0 with no prices.
        // Example: 3 prices and size 5 give 2.
        count = arguments.getInt(EXTRA_COUNT, 1).coerceAtLeast(1)
        sizeIndex = arguments.getInt(EXTRA_SIZE, 0).coerceIn(0, (product.prices.size - 1).coerceAtLeast(0))
        // Choices are seeded from the matching session line when there is one; otherwise defaults
        // apply, even when uniqueId is set.
        val cartProduct = OrderSession.getCartProducts().firstOrNull { it.uniqueId == uniqueId }
        if (cartProduct != null) {
            cartProduct.addons.forEach { addon ->
                val group = product.options.firstOrNull { it.id == addon.optionId } ?: return@forEach
                // In a one-of group, a later addon of that group overwrites an earlier one.
                if (group.multiple) checkedOptions.add(addon.productOptionId) else radioSelections[group.id] = addon.productOptionId
            }
        } else {
            // A new product starts with the first available option of each required one-of group.
            product.options.filter { it.required && !it.multiple }.forEach { group ->
                group.items.firstOrNull { !it.soldOut }?.let { radioSelections[group.id] = it.id }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MenuItemListBinding.bind(view)
        cbreToolbar?.setTitle(product.name)
        binding?.footerButton?.setOnClickListener { addToCart() }
        present()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private val currencySymbol: String
        get() = cbreConfig.building?.currencySymbol.orEmpty()

    private fun unitPrice(): Float {
        // Price of the chosen size (0 without one) plus every selected addon. Example: size 4.00
        // with addons 0.50 and 1.00 gives 5.50 per item.
        val base = product.prices.getOrNull(sizeIndex)?.amount ?: 0f
        return base + selectedAddons().sumOf { it.price.toDouble() }.toFloat()
    }

    /**
     * Collected group by group in the product's option order, from the current choices only.
     */
    private fun selectedAddons(): List<CartAddon> = product.options.flatMap { group ->
        group.items.filter { item ->
            if (group.multiple) item.id in checkedOptions else radioSelections[group.id] == item.id
        }.map { CartAddon(productOptionId = it.id, optionId = group.id, name = it.name, price = it.price) }
    }

    /**
     * Only required one-of groups count: each needs an entry in radioSelections.
     */
    private fun isComplete(): Boolean =
        product.options.filter { it.required && !it.multiple }.all { radioSelections.containsKey(it.id) }

    private fun present() {
        // binding is null before the view exists and after it is destroyed, so nothing is drawn
        // then.
        val binding = binding ?: return
        val soldOutText = getStringFromResourceWrapper(R.string.sold_out)
        val items = ArrayList<BaseAdapterItem<*>>()
        items.add(
            ProductInfoAdapterItem(
                id = product.id,
                title = product.name,
                description = product.description,
                priceList = product.prices,
                currencySymbol = currencySymbol,
                soldOutText = soldOutText,
                imageUrl = product.imageUrl,
                attributes = product.attributes,
                isSoldOut = product.soldOut,
                onProductAttributesClick = { attributes ->
                    ProductAttributesDialogFragment.newInstance(attributes).show(parentFragmentManager, "product_attributes")
                },
            )
        )
        // Size rows appear only with more than one price. They use SIZE_GROUP so onRadioItemSelect
        // can tell them apart from option groups.
        if (product.prices.size > 1) {
            val sizeTitle = getStringFromResourceWrapper(R.string.ordering_size)
            items.add(ProductHeaderAdapterItem(sizeTitle))
            product.prices.forEachIndexed { index, price ->
                items.add(
                    RadioItemAdapterItem(
                        id = price.id, groupId = SIZE_GROUP, name = price.name ?: price.id, groupName = sizeTitle,
                        price = price.amount.formatCurrency(currencySymbol), cost = price.amount,
                        isSelected = index == sizeIndex, isSoldOut = false, soldOutText = soldOutText,
                        isProductSoldOut = product.soldOut, onRadioItemSelect = ::onRadioItemSelect,
                    )
                )
            }
        }
        product.options.forEach { group ->
            items.add(ProductHeaderAdapterItem(group.name))
            group.items.forEach { option ->
                items.add(
                    if (group.multiple) {
                        CheckboxOptionAdapterItem(
                            groupId = group.id, groupName = group.name, id = option.id, name = option.name,
                            cost = option.price, isSelected = option.id in checkedOptions, isSoldOut = option.soldOut,
                            soldOutText = soldOutText, currencySymbol = currencySymbol,
                            isProductSoldOut = product.soldOut, onCheckChanged = ::onCheckChanged,
                        )
                    } else {
                        // Zero-priced options show no price; others show a signed amount.
                        RadioItemAdapterItem(
                            id = option.id, groupId = group.id, name = option.name, groupName = group.name,
                            price = option.price.takeIf { it != 0f }?.formatSignedCurrency(currencySymbol), cost = option.price,
                            isSelected = radioSelections[group.id] == option.id, isSoldOut = option.soldOut,
                            soldOutText = soldOutText, isProductSoldOut = product.soldOut,
                            onRadioItemSelect = ::onRadioItemSelect,
                        )
                    }
                )
            }
        }
        // The row id argument is ignored; only the new amount is used.
        items.add(AdditiveOptionAdapterItem(product.id, count, product.soldOut) { _, amount -> onAmountChanged(amount) })
        // A remove row only when opened with a cart line id.
        if (uniqueId != null) items.add(RemoveOptionAdapterItem(::removeFromCart))
        RecyclerViewUtils.submitItems(binding.menuItemRecyclerView, items)
        presentFooter()
    }

    private fun presentFooter() {
        val footer = binding?.footerButton ?: return
        // unitPrice times count, e.g. 5.50 x 2 = 11.00.
        val total = (unitPrice() * count).formatCurrency(currencySymbol)
        footer.text = getStringFromResourceWrapper(
            if (uniqueId == null) R.string.ordering_add_to_order else R.string.ordering_update_order,
            total,
        )
        // addToCart repeats the same sold-out and completeness check, so a tap while this shows
        // disabled adds nothing.
        footer.setFakeDisabled(product.soldOut || !isComplete())
    }

    private fun onRadioItemSelect(groupId: String, itemId: String) {
        if (groupId == SIZE_GROUP) {
            // An unknown size id falls back to index 0.
            sizeIndex = product.prices.indexOfFirst { it.id == itemId }.coerceAtLeast(0)
        } else {
            radioSelections[groupId] = itemId
        }
        present()
    }

    private fun onCheckChanged(itemId: String) {
        // remove returns false when the item wasn't checked, so the item is added instead, which
        // toggles it.
        if (!checkedOptions.remove(itemId)) checkedOptions.add(itemId)
        present()
    }

    private fun onAmountChanged(amount: Int) {
        // Taken as given; only the argument count is clamped.
        count = amount
        present()
    }

    private fun addToCart() {
        if (product.soldOut || !isComplete()) return
        val cart = OrderSession.getCartProducts().toMutableList()
        // A new line gets a random UUID, and an edited one keeps its id, which the summary matches
        // on. price is the unit price with addons, and size is the chosen price's id.
        val cartProduct = CartProduct(
            uniqueId = uniqueId ?: UUID.randomUUID().toString(),
            id = product.id,
            name = product.name,
            price = unitPrice(),
            size = product.prices.getOrNull(sizeIndex)?.id,
            addons = selectedAddons(),
            count = count,
        )
        val index = cart.indexOfFirst { it.uniqueId == cartProduct.uniqueId }
        // Replaces the line in place to keep the cart order, or appends a new one.
        if (index >= 0) cart[index] = cartProduct else cart.add(cartProduct)
        OrderSession.setCartProducts(cart)
        close()
    }

    private fun removeFromCart() {
        OrderSession.setCartProducts(OrderSession.getCartProducts().filter { it.uniqueId != uniqueId })
        close()
    }

    private fun close() {
        onBackPressed()
    }

    companion object {
        /**
         * SIZE_GROUP and EXTRA_SIZE hold the same string, but one is a radio group id and the
         * other a bundle key, so they are never compared.
         */
        private const val SIZE_GROUP = "Product_Size"
        private const val EXTRA_PRODUCT = "Product"
        private const val EXTRA_COUNT = "Product_Count"
        private const val EXTRA_GUID = "Product_Guid"
        private const val EXTRA_SIZE = "Product_Size"

        @JvmStatic
        fun newInstance(bundle: Bundle) = ProductOptionsFragment().apply {
            // Copies the caller's bundle, so later changes to it don't reach the fragment's
            // arguments.
            arguments = Bundle(bundle)
        }
    }
}
