package com.dalteza.fusionapplication.feature.taxi;

/**
 * The fragment component's entry for TaxisFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface TaxiViewInjector {
    void injectTaxisFragment(TaxisFragment taxisFragment);
}
