/*
 * Acts on the empty-cart dialog's buttons: confirming sends one removal event per id, empties the
 * session cart and leaves the summary screen, while dismissing does nothing; an empty id list just
 * clears and leaves.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import com.dalteza.fusionapplication.common.CbreModalDialog
import ordersupport.OrderSession

class EmptyCartCallback(
    private val removedIds: List<String>,
    private val fragment: OrderSummaryFragment
) : CbreModalDialog.ModalListener {
    // region ModalListener Implementation

    override fun onCtaClick() {
        for (itemId in removedIds) {
            fragment.sendRemoveCartToAnalytics(itemId)
        }

        OrderSession.clearCart()
        fragment.onBackPressed()
    }

    override fun onDismissClick() {}

    override fun onDismissed() {}

    // endregion
}
