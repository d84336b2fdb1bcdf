package com.dalteza.fusionapplication.feature.payment.managecards;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ManageCardsInjector {
    void injectManageCardsFragment(ManageCardsFragment manageCardsFragment);
}
