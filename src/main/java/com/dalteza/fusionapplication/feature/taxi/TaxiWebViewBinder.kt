/*
 * Turns an inflated view into its FragmentTaxiWebviewBinding, and is the function that
 * TaxiWebViewFragment hands to its view-binding delegate.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.view.View
import com.dalteza.fusionapplication.databinding.FragmentTaxiWebviewBinding

internal object TaxiWebViewBinder : (View) -> FragmentTaxiWebviewBinding {

    override fun invoke(view: View): FragmentTaxiWebviewBinding =
        FragmentTaxiWebviewBinding.bind(view)
}
