package com.dalteza.fusionapplication.feature.gallagher;

import static org.junit.Assert.assertEquals;

import android.app.KeyguardManager;
import android.content.Context;
import com.dalteza.fusionapplication.feature.gallagher.invitation.GallagherInvitationFragment;
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import com.dalteza.fusionapplication.feature.gallagher.registration.SecondFactorDialog;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessRequestSentFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.views.MobileAccessField;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class GallagherJourneyTest {

    /**
     * Issue 13 jobs 1-3: register from the entry screen; dashes are inserted and a wrong code shows its error inline;
     * the invitation the code names is read from the server and the second factor is asked for. (Completing the
     * registration after the choice does not reach the credentials yet: see the report.)
     */
    @Test
    public void invitationCodeLeadsToTheSecondFactor() throws Exception {
        Shadows.shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setIsKeyguardSecure(true);
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Gallagher access");
            journey.fragment(GallagherInvitationFragment.class);
            journey.click(R.id.btnRegister);
            journey.fragment(GallagherRegistrationFragment.class);
            journey.type(R.id.etPinEntry, "ZZZZ");
            assertEquals("ZZZZ-", ((TextView) journey.view(R.id.etPinEntry)).getText().toString());
            journey.type(R.id.etPinEntry, "ZZZZ-ZZZZ-ZZZZ-ZZZZ").click(R.id.btnSubmit);
            journey.until(() -> journey.view(R.id.warningLabelView).isShown());
            journey.type(R.id.etPinEntry, "").type(R.id.etPinEntry, "K7PQ-2M9X-H4TR-8WLC").click(R.id.btnSubmit);
            SecondFactorDialog factor = journey.fragment(SecondFactorDialog.class);
            journey.until(() -> factor.getDialog() != null && factor.getDialog().isShowing());
        }
    }

    /** Issue 13 job 1: request access from the entry screen reaches the server as requestGallagherAccess. */
    @Test
    public void requestAccessReachesTheServer() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Gallagher access");
            journey.fragment(GallagherInvitationFragment.class);
            journey.click(R.id.btnRequestAccess);
            journey.fragment(MobileAccessTroubleRegisteringFragment.class);
            ((MobileAccessField) journey.view(R.id.comments)).setText("New starter on level 9");
            journey.click(R.id.submit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            journey.fragment(MobileAccessRequestSentFragment.class);
            JsonObject sent = journey.server.store().list("accessHelpRequests").get(0).getAsJsonObject();
            assertEquals("requestGallagherAccess", sent.get("error_code").getAsString());
            assertEquals("New starter on level 9", sent.get("comment").getAsString());
        }
    }
}
