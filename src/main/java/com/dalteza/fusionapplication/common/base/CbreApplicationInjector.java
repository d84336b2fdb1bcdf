package com.dalteza.fusionapplication.common.base;

/** The application's injector: the root component fills in CbreApplication's members at start. */
public interface CbreApplicationInjector {
    void injectApplication(CbreApplication cbreApplication);
}
