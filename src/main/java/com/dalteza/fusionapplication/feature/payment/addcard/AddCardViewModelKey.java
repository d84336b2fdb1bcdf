package com.dalteza.fusionapplication.feature.payment.addcard;

/** The key of AddCardViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class AddCardViewModelKey {

    private AddCardViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.addcard.AddCardViewModel";
    }
}
