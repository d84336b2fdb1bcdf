package com.dalteza.fusionapplication.feature.payment.selectpayment

import android.view.View
import app.binding.BottomSheetSelectPaymentMethodBinding

/**
 * Binder used to delegate the [view binding][androidx.viewbinding.ViewBinding]
 * of the [SelectPaymentMethodBottomSheet] to the [viewBinding] delegate.
 */
internal object BottomSheetBinder : (View) -> BottomSheetSelectPaymentMethodBinding {
    /**
     * Binds the sheet's inflated layout root to its generated binding class.
     */
    override fun invoke(view: View) = BottomSheetSelectPaymentMethodBinding.bind(view)
}
