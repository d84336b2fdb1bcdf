/*
 * Declares the entry point that the base class calls with the fragment on attach.
 */
package com.dalteza.fusionapplication.feature.vms.invitations;

public interface VmsInvitationListComponent {
    void inject(VmsInvitationListFragment vmsInvitationListFragment);
}
