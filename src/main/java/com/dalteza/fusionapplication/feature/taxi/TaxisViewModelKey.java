package com.dalteza.fusionapplication.feature.taxi;

/** The key of TaxisViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class TaxisViewModelKey {

    private TaxisViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.taxi.TaxisViewModel";
    }
}
