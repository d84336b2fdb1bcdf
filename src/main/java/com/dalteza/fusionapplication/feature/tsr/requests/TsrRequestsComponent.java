/*
 * Declares the entry point that the base class calls with the fragment on attach.
 */
package com.dalteza.fusionapplication.feature.tsr.requests;

public interface TsrRequestsComponent {
    void inject(TsrRequestsFragment tsrRequestsFragment);
}
