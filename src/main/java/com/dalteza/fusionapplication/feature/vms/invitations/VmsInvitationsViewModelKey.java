package com.dalteza.fusionapplication.feature.vms.invitations;

/** The key of VmsInvitationsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class VmsInvitationsViewModelKey {

    private VmsInvitationsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationsViewModel";
    }
}
