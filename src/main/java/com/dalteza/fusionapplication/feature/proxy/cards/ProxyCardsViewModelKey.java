package com.dalteza.fusionapplication.feature.proxy.cards;

/**
 * The key ProxyCardsViewModel is kept under in the component's view model map.
 */
public final class ProxyCardsViewModelKey {
   private ProxyCardsViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsViewModel";
   }
}
