package com.dalteza.fusionapplication.feature.payment.managecards;

/** The component's entry point that injects ManageCardsFragment. */
public interface ManageCardsInjector {
    void injectManageCardsFragment(ManageCardsFragment manageCardsFragment);
}
