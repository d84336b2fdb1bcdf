package com.dalteza.fusionapplication.feature.payment.managecards;

/** The key of ManageCardsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ManageCardsViewModelKey {

    private ManageCardsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsViewModel";
    }
}
