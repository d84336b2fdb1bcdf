/*
 * Drives the building info screen through AppJourney for a registered user. The stored first floor
 * plan points at a real PNG file, so the plan image actually loads. The multi-plan layout is
 * checked first: a selection field, a plan image that follows a drag, and a dialog to pick another
 * plan. The test then deletes the second stored plan and reopens the screen to check the
 * single-plan layout. The helpers find the building info view currently in the content container
 * and the first EditText in a view tree.
 */
package com.dalteza.fusionapplication.feature.buildinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.matter.uncommons.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class BuildingInfoJourneyTest {

    /** Several floor plans to choose from (the evacuation plan left out); then one plan alone. */
    @Test
    public void floorPlansToChooseFromOrOne() throws Exception {
        // An 80×50 RGB PNG is written to a temp file. Its file URI replaces the first plan's
        // imageurl, so the image view gets a drawable that the drag can act on.
        java.io.File level3 = java.io.File.createTempFile("level3", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 50, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", level3);
        try (AppJourney journey = AppJourney.registered(store -> store.list("floorPlans").get(0).getAsJsonObject()
                .addProperty("imageurl", android.net.Uri.fromFile(level3).toString()))) {
            journey.menu("Building info");
            View plans = journey.fragment(FragmentBuildingInfo.class).requireView();
            EditText field = firstEditText(plans.findViewById(R.id.selectionField));
            journey.until(() -> "Level 3".contentEquals(field.getText()));
            ViewGroup image = plans.findViewById(R.id.imageContainer);
            View first = image.getChildAt(0);
            // One timestamp serves all the synthetic events. The drag is an ACTION_DOWN at (10,
            // 10) followed by an ACTION_MOVE to (40, 30).
            long now = SystemClock.uptimeMillis();
            // the plan, once loaded, follows a finger dragging it
            journey.until(() -> ((android.widget.ImageView) first).getDrawable() != null);
            first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
            // The finger moved 40 − 10 = 30 px to the right, and the image's left margin follows
            // by exactly that amount.
            assertEquals(30, ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).leftMargin);
            // The ACTION_UP on the selection field is what opens the plan dialog the next line
            // waits for.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            journey.until(() -> journey.dialogTexts().contains("Level 4"));
            assertEquals(false, journey.dialogTexts().contains("Level 3 exits"));
            journey.tap("Level 4");
            journey.until(() -> "Level 4".contentEquals(field.getText()));
            // Picking another plan replaces the image view rather than adding a second one beside
            // it.
            assertEquals(1, image.getChildCount());
            assertNotSame(first, image.getChildAt(0));

            // Removing the stored second plan leaves one, so reopening the menu must show the
            // single-plan layout in a new view.
            journey.server.store().list("floorPlans").remove(1);
            journey.menu("Building info");
            // Waits until the fragment on top is a building info screen again and its view is not
            // the earlier one.
            journey.until(() -> shown(journey) != null && shown(journey) != plans);
            View one = shown(journey);
            journey.until(() -> one.findViewById(R.id.singleFloorLabel).getVisibility() == View.VISIBLE);
            assertEquals("Level 3", ((TextView) one.findViewById(R.id.singleFloorLabel)).getText().toString());
            assertEquals(View.GONE, one.findViewById(R.id.selectionContainer).getVisibility());
            assertEquals(1, ((ViewGroup) one.findViewById(R.id.imageContainer)).getChildCount());
        }
    }

    /**
     * Returns the view of the fragment in R.id.content if it is a FragmentBuildingInfo, and null
     * otherwise, so a caller can tell when navigation has replaced the screen.
     */
    private static View shown(AppJourney journey) {
        androidx.fragment.app.Fragment top = ((androidx.fragment.app.FragmentActivity) journey.activity)
                .getSupportFragmentManager().findFragmentById(R.id.content);
        return top instanceof FragmentBuildingInfo ? top.requireView() : null;
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
