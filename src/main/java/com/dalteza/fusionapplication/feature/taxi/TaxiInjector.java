package com.dalteza.fusionapplication.feature.taxi;

/**
 * The fragment component's entry for TaxiFragment (BaseFragment lists it; AppComponent implements it).
 */
public interface TaxiInjector {
    void injectTaxi(TaxiFragment taxiFragment);
}
