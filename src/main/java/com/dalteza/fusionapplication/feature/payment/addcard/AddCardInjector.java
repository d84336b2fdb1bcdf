package com.dalteza.fusionapplication.feature.payment.addcard;

/** The component's entry point that injects AddCardSheet. */
public interface AddCardInjector {
    void injectAddCardSheet(AddCardSheet addCardSheet);
}
