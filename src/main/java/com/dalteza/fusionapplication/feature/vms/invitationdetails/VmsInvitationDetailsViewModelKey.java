package com.dalteza.fusionapplication.feature.vms.invitationdetails;

/** The key of VmsInvitationDetailsViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class VmsInvitationDetailsViewModelKey {

    private VmsInvitationDetailsViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsViewModel";
    }
}
