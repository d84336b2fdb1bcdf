package com.dalteza.fusionapplication.feature.vms.request;

/**
 * The key AppComponent files VmsRequestViewModel under among the view models it builds: its class name.
 */
public final class VmsRequestViewModelKey {
    private VmsRequestViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.request.VmsRequestViewModel";
    }
}
