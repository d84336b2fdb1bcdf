// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.payment.managecards;

/** The key AppComponent files ManageCardsViewModel under in its view model map. */
public final class ManageCardsViewModelKey {
    private ManageCardsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel";
    }
}
