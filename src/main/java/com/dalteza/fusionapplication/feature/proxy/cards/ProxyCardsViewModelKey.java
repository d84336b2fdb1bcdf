package com.dalteza.fusionapplication.feature.proxy.cards;

/** The key of ProxyCardsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class ProxyCardsViewModelKey {

    private ProxyCardsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModel";
    }
}
