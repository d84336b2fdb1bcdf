/*
 * Robolectric journeys drive the app from launch through its screens and check the custom views
 * each one shows: the toolbar and filter sheet, the empty state, the issue form's fields and photo
 * picker, the links sheet, the image carousel and viewer, and the payment row. Each test opens an
 * AppJourney in try-with-resources, so the app is closed when the block ends. Waits use
 * journey.until, which re-runs a condition until it holds. The helpers at the bottom do four jobs:
 * they answer started-for-result intents, read the fragment on top, take the newest stored record
 * and search the view tree by type.
 */
package com.dalteza.fusionapplication.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.ImageFormFieldView;
import com.dalteza.fusionapplication.feature.news.FragmentNews;
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestFragment;
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.matter.uncommons.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import start.AppJourney;

/** The custom views on the app's screens, reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsJourneyTest {

    /**
     * The toolbar shows the menu title in the theme's header colours and goes back; its menu action
     * (loading bays' filter) opens a bottom sheet, fully expanded, whose radio buttons take the theme's check colour.
     */
    @Test
    public void toolbarTitlesGoesBackAndItsMenuOpensTheThemedFilterSheet() throws Exception {
        // The journey is AutoCloseable, so close() runs even when an assertion throws.
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("News");
            journey.fragment(FragmentNews.class);
            View toolbar = journey.view(R.id.cbre_toolbar_view);
            TextView title = toolbar.findViewById(R.id.title);
            assertEquals("News", title.getText().toString());
            assertEquals(Color.WHITE, title.getCurrentTextColor());
            assertEquals(Color.parseColor("#003F2D"),
                    ((ColorDrawable) toolbar.findViewById(R.id.container).getBackground()).getColor());
            toolbar.findViewById(R.id.backButton).performClick();
            // Back counts as done once the news fragment is out of the fragment manager or no
            // longer on top of R.id.content, whichever happens first.
            journey.until(() -> ((FragmentActivity) journey.activity).getSupportFragmentManager()
                    .findFragmentByTag(FragmentNews.class.getSimpleName()) == null || !isShown(journey, FragmentNews.class));

            journey.menu("Loading bays");
            // Runs queued main-thread work 25 times so the loading bays screen can finish building
            // its toolbar before the menu icon is read.
            for (int i = 0; i < 25; i++) journey.idle();
            View menuIcon = journey.view(R.id.cbre_toolbar_view).findViewById(R.id.menuIcon);
            assertEquals(View.VISIBLE, menuIcon.getVisibility());
            // Clears Robolectric's record of dialogs, so getLatestDialog below returns the filter
            // sheet opened by this click and no earlier dialog.
            ShadowDialog.reset();
            menuIcon.performClick();
            String filterTitle = journey.activity.getString(R.string.loading_bay_filter_title);
            journey.until(() -> journey.dialogTexts().contains(filterTitle));
            BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            // Reading the behaviour before it settles could see a collapsed state; the wait ends
            // only when the sheet reports STATE_EXPANDED.
            journey.until(() -> sheet.getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED);
            List<CustomRadioButton> radios = new ArrayList<>();
            // Walks the sheet's whole decor view tree; an empty result would mean the filter
            // options never reached the sheet.
            collect(sheet.getWindow().getDecorView(), CustomRadioButton.class, radios);
            assertFalse(radios.isEmpty());
            // The tint is read for the checked state alone, and 0 is the fallback if the tint list
            // has no colour for it, which would fail the comparison.
            assertEquals(Color.parseColor("#17E88F"),
                    radios.get(0).getButtonTintList().getColorForState(new int[]{android.R.attr.state_checked}, 0));
        }
    }

    /** An empty list shows the empty state; the footer button under it opens its action. */
    @Test
    public void emptyVisitorListShowsTheEmptyStateAndTheFooterButtonOpensANewInvitation() throws Exception {
        // A registered journey is run and closed first, and the launch below starts the app with
        // the invites list replaced by an empty JSON array.
        AppJourney.registered().close();
        try (AppJourney journey = AppJourney.launch(store -> store.put("invites", new JsonArray())).next()) {
            for (int i = 0; i < 25; i++) journey.idle();
            journey.menu("Visitors");
            String empty = journey.activity.getString(R.string.vms_empty_title);
            journey.until(() -> journey.texts().contains(empty));
            assertTrue(journey.texts().contains(journey.activity.getString(R.string.vms_empty_subtitle)));
            assertNotNull(((android.widget.ImageView) journey.view(R.id.emptyStateImage)).getDrawable());
            // Each pass where the request screen is not yet on top taps the footer button again,
            // so a tap that lands before the list is ready is repeated rather than lost.
            journey.until(() -> {
                if (isShown(journey, VmsRequestFragment.class)) return true;
                journey.view(R.id.button).performClick();
                return false;
            });
        }
    }

    /**
     * The service request (issue) form says which mandatory fields are empty; options are chosen
     * through the selection dialog; a photo comes from the gallery into the photo field, is removed, and one is taken
     * with the camera after the permission is allowed; the request then reaches the server.
     */
    @Test
    public void serviceRequestFormValidatesChoosesAndTakesAPhoto() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Service requests");
            // findViewById returns null until the service request screen is built, so both the
            // null check and visibility are awaited before clicking.
            journey.until(() -> {
                View button = journey.activity.findViewById(R.id.issueBtn);
                return button != null && button.getVisibility() == View.VISIBLE;
            });
            journey.click(R.id.issueBtn);
            journey.fragment(TsrRequestFragment.class);
            for (int i = 0; i < 10; i++) journey.idle();

            journey.click(R.id.submitButton);
            String noCategory = journey.activity.getString(R.string.tsr_category_error);
            String noComment = journey.activity.getString(R.string.tsr_comment_error);
            // Submitting an empty form must show both the category and comment errors; the visible
            // texts are the assertion message, so a failure prints what was on screen.
            assertTrue(journey.texts(), journey.texts().contains(noCategory) && journey.texts().contains(noComment));

            // choose picks by option index through the selection dialog; index 0 and index 1 give
            // the category and fault read back from the server at the end.
            journey.choose(R.id.categoryField, 0);
            journey.choose(R.id.subCategoryField, 1);
            assertFalse(journey.texts().contains(noCategory));
            ((TextView) journey.view(R.id.commentField).findViewById(R.id.inputView)).setText("Coffee spilt at desk 12");

            ImageFormFieldView photos = journey.view(R.id.imagesField);
            photos.findViewById(R.id.btnAddPhoto).performClick();
            journey.idle();
            sheetButton(R.id.galleryButton).performClick();
            journey.idle();
            Uri picked = Uri.parse("content://media/external/images/media/77");
            // Answers the gallery's GET_CONTENT request with this Uri, so the field's local files
            // are exactly that one Uri.
            deliver(journey, Intent.ACTION_GET_CONTENT, new Intent().setData(picked));
            assertEquals(List.of(picked), ((FormFieldValue.ImagesValue) photos.getValue()).getLocalFiles());
            assertEquals(View.VISIBLE, photos.findViewById(R.id.singleImageContainer).getVisibility());
            // Removing the only image leaves the value's file list empty.
            photos.findViewById(R.id.btnRemoveImage).performClick();
            assertTrue(((FormFieldValue.ImagesValue) photos.getValue()).getLocalFiles().isEmpty());

            photos.findViewById(R.id.btnAddPhoto).performClick();
            journey.idle();
            sheetButton(R.id.cameraButton).performClick();
            // The camera path waits on the permission request, so permissions are granted before
            // the capture intent is looked for.
            journey.allowPermissions();
            // The capture result carries no data intent, yet the field must still hold one local
            // file afterwards.
            deliver(journey, MediaStore.ACTION_IMAGE_CAPTURE, null);
            assertEquals(1, ((FormFieldValue.ImagesValue) photos.getValue()).getLocalFiles().size());

            journey.click(R.id.submitButton);
            // Waits for at least one stored tsr job; last() then reads the newest entry, which is
            // this submission.
            journey.until(() -> journey.server.store().list("tsrJobs").size() > 0);
            JsonObject tsr = last(journey.server.store().list("tsrJobs")).getAsJsonObject("tsr");
            assertEquals("Electrical", tsr.get("category").getAsString());
            assertEquals("Power outlet", tsr.get("fault").getAsString());
            assertEquals("Coffee spilt at desk 12", tsr.get("job_detail").getAsString());
        }
    }

    /** An event's links behind one button (its label); the sheet lists them and opens the one tapped in the app. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp") // a tall screen: every row of the details is laid out
    public void externalLinksButtonOpensTheSheetAndTheLinkChosen() throws Exception {
        // A registered journey runs once, then the launch intent carries a Navigator for
        // destination EVENT with itemId 502, which opens that event directly.
        AppJourney.registered().close();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("itemId", "502");
        try (AppJourney journey = AppJourney.launch(store -> { }, intent -> intent.putExtra("NAVIGATOR_KEY",
                new com.dalteza.fusionapplication.externalrequest.Navigator(
                        com.dalteza.fusionapplication.externalrequest.Navigator.Destination.EVENT, params))).next()) {
            journey.until(() -> journey.texts().contains("Find out more"));
            // Resetting first means dialogTexts and the taps below see only the links sheet opened
            // by this tap.
            ShadowDialog.reset();
            journey.tap("Find out more");
            journey.until(() -> journey.dialogTexts().contains("Call the cellar door"));
            // Tapping a link's label opens the in-app web view screen, whose toolbar title is that
            // same label.
            journey.tap("The producers");
            View web = journey.fragment(com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView.class).requireView();
            assertEquals("The producers", ((TextView) web.findViewById(R.id.cbre_toolbar_view).findViewById(R.id.title)).getText().toString());
        }
    }

    /**
     * A space's photos page by the carousel's arrows; a photo answer of a concierge request opens full screen
     * over the details and closes on a tap.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2400dp")
    public void carouselPagesAndAPhotoAnswerOpensFullScreen() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            JsonArray photos = new JsonArray();
            // Three image URLs are set on the first stored space before its screen opens, so the
            // slider has three pages.
            for (String name : new String[] {"oak", "oak-desk", "oak-screen"}) photos.add("http://127.0.0.1/images/" + name + ".png");
            journey.server.store().list("spaces").get(0).getAsJsonObject().add("images", photos);
            journey.menu("Spaces");
            journey.until(() -> journey.texts().contains("Meeting room Oak"));
            com.dalteza.fusionapplication.customview.imageslider.ImageSlider slider = first(journey.activity.getWindow().getDecorView(),
                    com.dalteza.fusionapplication.customview.imageslider.ImageSlider.class);
            RecyclerView pages = slider.findViewById(R.id.slide_images);
            assertEquals(3, pages.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, slider.findViewById(R.id.btn_right).getVisibility());
            slider.findViewById(R.id.btn_right).performClick();
            // The right arrow scrolls the pager; the wait ends when page 1 is the first completely
            // visible item.
            journey.until(() -> ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1);
            // Once the slider has left page 0, the left arrow is shown as well.
            assertEquals(View.VISIBLE, slider.findViewById(R.id.btn_left).getVisibility());
        }

        // A 60 by 40 PNG is written to a temporary file, and its file Uri becomes the answer of
        // the second completed field of the first concierge request.
        java.io.File photo = java.io.File.createTempFile("shirts", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        try (AppJourney journey = AppJourney.launch(store -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", android.net.Uri.fromFile(photo).toString());
            JsonArray files = new JsonArray();
            files.add(answer);
            store.list("conciergeRequests").get(0).getAsJsonObject().getAsJsonArray("completedFields").get(1)
                    .getAsJsonObject().add("details", files);
        }).next()) {
            journey.menu("Concierge");
            journey.tap("My requests");
            journey.until(() -> journey.texts().contains("Dry cleaning"));
            RecyclerView list = journey.view(R.id.requestsRecyclerView);
            // Row 1 may not be bound yet when the list first shows, so the test waits for its view
            // holder before tapping inside it.
            journey.until(() -> list.findViewHolderForAdapterPosition(1) != null);
            journey.tap(list.findViewHolderForAdapterPosition(1).itemView, "View details");
            journey.until(() -> journey.activity.findViewById(R.id.imageThumbnail) != null);
            journey.click(R.id.imageThumbnail);
            ImageViewer viewer = journey.view(R.id.imageViewer);
            journey.until(() -> viewer.getVisibility() == View.VISIBLE
                    && ((android.widget.ImageView) viewer.findViewById(R.id.expandedImage)).getDrawable() != null);
            // the photo fills the viewer's width less its margins
            assertEquals(viewer.getWidth() - 2 * (int) viewer.getResources().getDimension(R.dimen.event_scan_image_margin),
                    ((android.widget.ImageView) viewer.findViewById(R.id.expandedImage)).getDrawable().getIntrinsicWidth());
            // A single tap on the viewer hides it completely, to GONE rather than INVISIBLE.
            viewer.performClick();
            assertEquals(View.GONE, viewer.getVisibility());
        }
    }

    /** With no saved card, an event's checkout asks for a payment method; its row opens the picker, which sets it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void checkoutPaymentRowOpensThePickerWhenNoMethodIsSet() throws Exception {
        AppJourney.registered().close();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("itemId", "502");
        // The cards list is emptied so the checkout starts with no saved payment method.
        try (AppJourney journey = AppJourney.launch(store -> store.put("cards", new JsonArray()), intent -> intent.putExtra("NAVIGATOR_KEY",
                new com.dalteza.fusionapplication.externalrequest.Navigator(
                        com.dalteza.fusionapplication.externalrequest.Navigator.Destination.EVENT, params))).next()) {
            journey.until(() -> journey.texts().contains("Book now"));
            journey.tap("Book now");
            View registration = journey.fragment(com.dalteza.fusionapplication.feature.events.registration.EventRegistrationFragment.class)
                    .requireView();
            // Fills the first EditText among the registration's custom fields, searched
            // depth-first.
            first(registration.findViewById(R.id.customFieldsContainer), android.widget.EditText.class).setText("No nuts");
            // The tap is limited to the registration view, because "Book now" also labels the
            // event screen's button.
            journey.tap(registration, "Book now");
            journey.until(() -> journey.texts().contains("Select a payment method"));
            View payment = journey.view(R.id.paymentDetailsView);
            // While no method is set, the payment row lacks the payment action text.
            assertFalse(AppJourney.texts(payment).contains(journey.activity.getString(R.string.payment_action)));
            journey.tap(payment, "Select a payment method");
            journey.tap("Pay later");
            journey.tap("Confirm");
            // Choosing "Pay later" and confirming makes the row show "Pay by invoice".
            journey.until(() -> AppJourney.texts(payment).contains("Pay by invoice"));
        }
    }

    /** The view with the id in the dialog shown last (a bottom sheet's button). */
    private static View sheetButton(int id) {
        // Reads from whichever dialog Robolectric recorded last, so the bottom sheet must be the
        // newest dialog when this is called.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The activity the app started for a result (gallery, camera) answers OK with the given data. */
    private static void deliver(AppJourney journey, String action, Intent data) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(journey.activity);
        // Started intents with another action are taken off the queue one per pass until the next
        // one has the wanted action; an empty queue just keeps waiting.
        journey.until(() -> {
            ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
            if (started != null && !action.equals(started.intent.getAction())) shadow.getNextStartedActivityForResult();
            return started != null && action.equals(started.intent.getAction());
        });
        // The matching intent is taken off the queue and answered with RESULT_OK, and five idle
        // passes then let the app handle the result.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        for (int i = 0; i < 5; i++) journey.idle();
    }

    /**
     * Looks at the fragment inside R.id.content; if none is there, isInstance on null gives false.
     */
    private static boolean isShown(AppJourney journey, Class<?> type) {
        androidx.fragment.app.Fragment top = ((FragmentActivity) journey.activity).getSupportFragmentManager()
                .findFragmentById(R.id.content);
        return type.isInstance(top);
    }

    /**
     * Takes the last element, the newest record; an empty array makes get(-1) throw.
     */
    private static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * Returns the first match in pre-order, which is the outermost and earliest one, and fails
     * with an AssertionError naming the type when there is none.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
        return found.get(0);
    }

    /**
     * Pre-order recursion: the view is checked before its children, and children are visited in
     * index order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
