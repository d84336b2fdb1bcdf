// Written by hand in the shape Hilt generates (no annotation processor runs).
package com.dalteza.fusionapplication.feature.payment.addcard;

/** The key AppComponent files AddCardViewModel under in its view model map. */
public final class AddCardViewModelKey {
    private AddCardViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel";
    }
}
