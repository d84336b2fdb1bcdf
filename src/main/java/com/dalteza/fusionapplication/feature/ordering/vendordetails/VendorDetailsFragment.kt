/*
 * Reads the vendor once from `OrderSession` in `onCreate` and rebuilds the whole list from it and
 * the session cart in `present`. `present` runs when the view is created and again on each
 * back-stack change while resumed, for example when a product options screen closes after adding
 * to the cart. Leaving goes through `leave`, which removes the vendor from the session before the
 * default back handling.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import adapter.BaseAdapterItem
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.binding.MenuItemListBinding
import app.text.RecyclerViewUtils
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment
import com.matter.uncommons.R
import ordering.ProductHeaderAdapterItem
import ordersupport.OrderSession

/**
 * The menu of the vendor being ordered from ([OrderSession]'s current vendor): its sections and
 * products, each opening the product's options; the footer opens the order summary once the cart
 * has products. Leaving with products in the cart asks first, and empties the cart.
 */
class VendorDetailsFragment : CbreFragment(R.layout.fragment_menu_item_list) {

    private var binding: MenuItemListBinding? = null
    /**
     * Captured once in `onCreate`; later changes to the session's current vendor do not reach this
     * screen.
     */
    private var vendor: Vendor? = null

    /**
     * The resumed check skips rebuilds while another screen covers this one.
     */
    private val cartListener = FragmentManager.OnBackStackChangedListener { if (isResumed) present() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vendor = OrderSession.currentVendor()
        // Registered on the parent manager here and removed in `onDestroy`, so the two calls stay
        // paired.
        parentFragmentManager.addOnBackStackChangedListener(cartListener)
    }

    override fun onDestroy() {
        parentFragmentManager.removeOnBackStackChangedListener(cartListener)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MenuItemListBinding.bind(view)
        cbreToolbar?.setTitle(vendor?.details?.name)
        // Taps with an empty cart are ignored, which matches the footer's fake-disabled look.
        binding?.footerButton?.setOnClickListener {
            if (OrderSession.getCartProducts().isNotEmpty()) {
                OrderSummaryFragment.newInstance(bundleOf("OrderHistory" to false)).display(requireActivity())
            }
        }
        present()
    }

    /** Shows the bottom navigation again, which the order's summary hides. */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onDestroyView() {
        // Dropped here so `present` becomes a no-op once the view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // With an empty cart there is nothing to lose, so the screen leaves without asking.
        if (OrderSession.getCartProducts().isEmpty()) return leave()
        // Confirming the dialog empties the cart and then leaves; dismissing it keeps the user on
        // the menu.
        CbreModalDialog.newInstance(CbreModalDialog.DisplayMode.INCOMPLETE_ORDER, object : CbreModalDialog.ModalListener {
            override fun onCtaClick() {
                OrderSession.clearCart()
                leave()
            }
        }).show(parentFragmentManager, "incomplete_order")
        // Returning true consumes the back press while the dialog decides.
        return true
    }

    private fun leave(): Boolean {
        // The vendor is removed from the session before the default back handling runs.
        OrderSession.removeVendor(vendor)
        return super.onBackPressed()
    }

    private fun present() {
        // Back-stack changes can arrive after the view is destroyed; this guard skips them.
        val binding = binding ?: return
        val cart = OrderSession.getCartProducts()
        val currencySymbol = cbreConfig.building?.currencySymbol.orEmpty()
        val items = ArrayList<BaseAdapterItem<*>>()
        vendor?.menu.orEmpty().forEach { section ->
            section.name?.let { items.add(ProductHeaderAdapterItem(it)) }
            section.products.forEach { product ->
                items.add(
                    MenuProductAdapterItem(
                        id = product.id,
                        name = product.name,
                        price = product.prices.firstOrNull()?.amount,
                        currencySymbol = currencySymbol,
                        countInCart = cart.filter { it.id == product.id }.sumOf { it.count },
                        isSoldOut = product.soldOut,
                        onClick = {
                            ProductOptionsFragment.newInstance(bundleOf("Product" to product, "Product_Count" to 1))
                                .display(requireActivity())
                        },
                    )
                )
            }
        }
        RecyclerViewUtils.submitItems(binding.menuItemRecyclerView, items)
        // The footer shows the total count across all cart lines and looks disabled at zero.
        val count = cart.sumOf { it.count }
        binding.footerButton.text = getStringFromResourceWrapper(R.string.ordering_view_order, count)
        binding.footerButton.setFakeDisabled(count == 0)
    }

    companion object {
        @JvmStatic
        fun newInstance() = VendorDetailsFragment()
    }
}
