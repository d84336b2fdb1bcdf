/*
 * Declares the entry point that the base class calls with the fragment on attach.
 */
package com.dalteza.fusionapplication.feature.vms.invitationdetails;

public interface VmsInvitationDetailsComponent {
    void inject(VmsInvitationDetailsFragment vmsInvitationDetailsFragment);
}
