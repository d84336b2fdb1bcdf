package com.dalteza.fusionapplication.feature.taxi;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface TaxiViewInjector {
    void injectTaxisFragment(TaxisFragment taxisFragment);
}
