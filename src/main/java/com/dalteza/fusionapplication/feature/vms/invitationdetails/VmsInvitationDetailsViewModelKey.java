package com.dalteza.fusionapplication.feature.vms.invitationdetails;

/**
 * The key AppComponent files VmsInvitationDetailsViewModel under among the view models it builds: its class name.
 */
public final class VmsInvitationDetailsViewModelKey {
    private VmsInvitationDetailsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModel";
    }
}
