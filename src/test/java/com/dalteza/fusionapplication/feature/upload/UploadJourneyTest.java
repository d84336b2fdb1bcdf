/*
 * Walks an event booking through the app on the 2000dp-tall screen set by @Config. The stub
 * server's store is seeded so event 503 asks for a mandatory photo, the app is launched with a
 * Navigator extra for that event, and the photo comes from the gallery through a faked activity
 * result. The first order attempt shows UploadProgressDialog and is cancelled back to the
 * registration form. The second goes through checkout, and the booking is read back from the store
 * to check the photo answer. The dialog helper finds the progress dialog among the activity's
 * fragments.
 */
package com.dalteza.fusionapplication.feature.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment;
import com.dalteza.fusionapplication.feature.events.registration.EventRegistrationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import java.io.File;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import start.AppJourney;

/** A photo for an event's registration, uploaded with progress shown; cancelled, then sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UploadJourneyTest {

    @Test
    public void photoFieldUploadsWithProgressAndCanBeCancelled() throws Exception {
        AppJourney.registered().close();
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", "503");
        // Before launch, the free, mandatory photo field is appended to the capture fields of each
        // stored event whose id is 503.
        try (AppJourney journey = AppJourney.launch(store -> {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", "74");
            photo.addProperty("title", "Desk photo");
            photo.addProperty("type", "photo");
            photo.addProperty("mandatory", true);
            photo.addProperty("cost", 0);
            for (JsonElement event : store.list("events")) {
                if ("503".equals(event.getAsJsonObject().get("id").getAsString())) {
                    event.getAsJsonObject().getAsJsonArray("capture_fields").add(photo);
                }
            }
        }, intent -> intent.putExtra("NAVIGATOR_KEY", new Navigator(Navigator.Destination.EVENT, params))).next()) {
            journey.until(() -> journey.texts().contains("Book now"));
            journey.tap("Book now");
            View registration = journey.fragment(EventRegistrationFragment.class).requireView();
            journey.tap(registration, "Add photo");
            journey.tap("Choose from gallery");
            // A real 40 by 30 JPEG is written to a temp file, so the upload has actual image bytes
            // to read.
            File picked = File.createTempFile("desk", ".jpg");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
            // The gallery request is the activity the app started for a result, and answering it
            // with the temp file's Uri hands the picture back as a picker would.
            Intent gallery = Shadows.shadowOf(journey.activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            Shadows.shadowOf(journey.activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            journey.idle();

            registration.findViewById(R.id.placeEventOrderBtn).performClick(); // the answer not yet in
            UploadProgressDialog progress = dialog(journey);
            assertTrue(progress.requireView().findViewById(R.id.progressBar).isShown());
            progress.requireView().findViewById(R.id.cancelButton).performClick();
            // Idling again and again lets work posted by earlier idled work run as well, so the
            // cancel can finish closing the dialog.
            for (int i = 0; i < 25; i++) journey.idle();
            assertTrue(dialog(journey) == null && journey.fragment(EventRegistrationFragment.class).isVisible());

            journey.tap(registration, "Book now");
            journey.until(() -> journey.texts().contains("Place order"));
            journey.fragment(EventcheckoutFragment.class).requireView().findViewById(R.id.placeEventOrderBtn).performClick();
            // The wait ends once the serialized booking list contains 9201, and the checks then
            // read the booking at index 1.
            journey.until(() -> journey.server.store().list("event_bookings").toString().contains("9201"));
            JsonElement booked = journey.server.store().list("event_bookings").get(1).getAsJsonObject().get("capture_fields");
            // capture_fields is stored as a string of JSON, so it is parsed a second time to reach
            // the first answer.
            JsonObject answer = com.google.gson.JsonParser.parseString(booked.getAsString()).getAsJsonArray().get(0).getAsJsonObject();
            assertEquals("74", answer.get("id").getAsString());
            assertTrue(answer.get("value").getAsLong() > 0); // the file id the upload got
        }
    }

    /**
     * Returns the UploadProgressDialog currently added to the activity's fragment manager, or null
     * before it is shown or once it has been dismissed.
     */
    private static UploadProgressDialog dialog(AppJourney journey) {
        for (Fragment f : ((FragmentActivity) journey.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof UploadProgressDialog && f.isAdded()) return (UploadProgressDialog) f;
        }
        return null;
    }
}
