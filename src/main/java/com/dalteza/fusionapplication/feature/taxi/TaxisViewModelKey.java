package com.dalteza.fusionapplication.feature.taxi;

/**
 * The key AppComponent files TaxisViewModel under among the view models it builds: its class name.
 */
public final class TaxisViewModelKey {
    private TaxisViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.taxi.TaxisViewModel";
    }
}
