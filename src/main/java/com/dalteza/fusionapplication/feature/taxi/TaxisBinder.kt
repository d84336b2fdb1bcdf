/*
 * Binds an inflated view to FragmentTaxisBinding for the view-binding delegate in TaxisFragment.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.view.View
import com.dalteza.fusionapplication.databinding.FragmentTaxisBinding

internal object TaxisBinder : (View) -> FragmentTaxisBinding {

    override fun invoke(view: View): FragmentTaxisBinding = FragmentTaxisBinding.bind(view)
}
