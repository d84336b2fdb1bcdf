package com.dalteza.fusionapplication.feature.vms.invitations;

/**
 * The key AppComponent files VmsInvitationsViewModel under among the view models it builds: its class name.
 */
public final class VmsInvitationsViewModelKey {
    private VmsInvitationsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModel";
    }
}
