package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * The app as a user meets it, for the tests and the start: the stub server, the host (AppStart.prepareHost), the
 * launcher activity, and each activity the app starts after it; taps and typing on the screen in front.
 */
public final class AppJourney implements AutoCloseable {

    public final StubServer server = new StubServer();
    /** The users the last journey's server knew: an app started again with its token meets the backend that gave it. */
    private static com.google.gson.JsonArray knownUsers;
    public int port;
    public Activity activity;
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack =
            new java.util.ArrayList<>();

    /** Starts the server and the app from its launcher activity. */
    public static AppJourney launch() throws Exception {
        return launch(store -> { });
    }

    /** The same, with the server's data or the device changed by the given step before the app starts. */
    public static AppJourney launch(java.util.function.Consumer<stubserver.Store> before) throws Exception {
        return launchOn(0, before, intent -> { });
    }

    /** The same, the launcher intent carrying what the given step adds (a notification's extras). */
    public static AppJourney launch(java.util.function.Consumer<stubserver.Store> before,
            java.util.function.Consumer<Intent> launchIntent) throws Exception {
        return launchOn(0, before, launchIntent);
    }

    /**
     * On port 0 the server takes a free port (test runs may overlap on one machine) and the app, not yet told of a
     * host, asks it for its host configurations first; on the configured port (the start) the app finds the server
     * as a fresh install does, through its assets/config.json.
     */
    static AppJourney launchOn(int port, java.util.function.Consumer<stubserver.Store> before,
            java.util.function.Consumer<Intent> launchIntent) throws Exception {
        AppJourney journey = new AppJourney();
        journey.port = journey.server.start(port);
        com.dalteza.fusionapplication.data.model.UserModel kept =
                com.dalteza.fusionapplication.utility.ViewUtils.getCbreConfig(RuntimeEnvironment.getApplication()).getUser();
        if (kept != null && kept.authToken != null && knownUsers != null) journey.server.store().put("users", knownUsers);
        if (port == 0) {
            com.dalteza.fusionapplication.data.model.response.AppConfiguration here =
                    new com.dalteza.fusionapplication.data.model.response.AppConfiguration();
            here.baseUrl = "http://127.0.0.1:" + journey.port + "/";
            com.dalteza.fusionapplication.utility.AppSettingsLauncher.applyConfiguration(here);
        }
        try {
            AppStart.prepareHost();
            before.accept(journey.server.store());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            launchIntent.accept(launch);
            journey.open(launch);
        } catch (Exception | Error e) {
            journey.close();
            throw e;
        }
        return journey;
    }

    /** From the start through the walkthrough and registration (Globex, no tenancy PIN) to the main shell. */
    public static AppJourney registered() throws Exception {
        return registered(store -> { });
    }

    /** The same, with the server's data changed by the given step before the app starts. */
    public static AppJourney registered(java.util.function.Consumer<stubserver.Store> before) throws Exception {
        AppJourney journey = launch(before);
        try {
            journey.register();
        } catch (Exception | Error e) {
            journey.close();
            throw e;
        }
        return journey;
    }

    private void register() throws Exception {
        AppJourney journey = this;
        journey.next();
        journey.click(com.matter.uncommons.R.id.walkthrough_skip).next().next();
        journey.type(com.matter.uncommons.R.id.et_tenant, "Globex").click(com.matter.uncommons.R.id.btn_continue).next();
        journey.type(com.matter.uncommons.R.id.etFirstName, "Ada").type(com.matter.uncommons.R.id.etLastName, "Lovelace")
                .type(com.matter.uncommons.R.id.etEmail, "ada@globex.test").click(com.matter.uncommons.R.id.btn_continue).next();
        journey.type(com.matter.uncommons.R.id.etMobile, "0400000000").click(com.matter.uncommons.R.id.btn_continue).next();
        journey.next();
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (resolved == null) throw new AssertionError("nothing handles " + intent);
            intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        stack.add(controller); // destroyed on close even when its start fails
        activity = controller.setup().get();
        // activities that finished, or that a cleared task dropped, are destroyed as on a device
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<? extends Activity>> below =
                stack.iterator(); below.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<? extends Activity> previous = below.next();
            if (previous == controller) continue;
            if (clearTask || previous.get().isFinishing()) {
                previous.pause().stop().destroy();
                below.remove();
            }
        }
    }

    /** Waits (up to 10 s, the server answering) for the activity in front to start another, and opens it; the user
     * allows permissions the app asks for on the way. */
    public AppJourney next() throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grantRequested();
                continue;
            }
            open(next);
            for (int settle = 0; settle < 25; settle++) idle(); // the new screen's own delayed start-up
            return this;
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing; it shows " + texts());
    }

    /** Waits for the activity in front to finish, and brings back the one below it with the finished one's result,
     * as the system does for an activity started for a result. */
    public AppJourney returned() throws Exception {
        until(() -> activity.isFinishing());
        Activity finished = activity;
        org.robolectric.android.controller.ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.pause().stop().destroy();
        activity = stack.get(stack.size() - 1).get();
        Shadows.shadowOf(activity).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        idle();
        return this;
    }

    /** The screen in front is covered a moment and comes back (a system dialog, the notification shade). */
    public AppJourney resume() throws Exception {
        stack.get(stack.size() - 1).pause().resume();
        idle();
        return this;
    }

    /** The screen in front is turned: its activity is made again from its saved state, its view models kept. */
    public AppJourney rotate() throws Exception {
        activity = stack.get(stack.size() - 1).recreate().get();
        idle();
        return this;
    }

    /** Waits for the app to ask for permissions and allows them, as the user does. */
    public AppJourney allowPermissions() throws Exception {
        until(() -> Shadows.shadowOf(activity).getLastRequestedPermission() != null);
        grantRequested();
        idle();
        return this;
    }

    private void grantRequested() {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** Lets 20 ms pass on the main thread (its delayed posts come due) and for the server's answers. */
    public void idle() throws InterruptedException {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }

    /** Idles until the condition holds (up to 10 s). */
    public AppJourney until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return this;
            idle();
        }
        throw new AssertionError("timed out on " + activity.getClass().getSimpleName() + " showing " + texts());
    }

    public <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        return view;
    }

    public AppJourney click(int id) throws Exception {
        view(id).performClick();
        idle();
        return this;
    }

    public AppJourney type(int id, String text) throws Exception {
        ((TextView) view(id)).setText(text);
        return this;
    }

    /** Taps the selection field (its input, as a finger lifts) and the option in the dialog that opens. */
    public AppJourney choose(int field, int option) throws Exception {
        View input = view(field).findViewById(com.matter.uncommons.R.id.inputView);
        long now = android.os.SystemClock.uptimeMillis();
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        com.dalteza.fusionapplication.common.SelectionDialogFragment dialog =
                fragment(com.dalteza.fusionapplication.common.SelectionDialogFragment.class);
        androidx.recyclerview.widget.RecyclerView options = dialog.requireView().findViewById(com.matter.uncommons.R.id.recycler_view);
        until(() -> options.findViewHolderForAdapterPosition(option) != null);
        options.findViewHolderForAdapterPosition(option).itemView.findViewById(com.matter.uncommons.R.id.row_container).performClick();
        until(() -> !dialog.isAdded());
        return this;
    }

    /** Opens the main shell's menu (the FAB: a second tap when the first closed it) and taps the entry with the title. */
    public AppJourney menu(String title) throws Exception {
        click(com.matter.uncommons.R.id.fab);
        for (int i = 0; i < 10; i++) idle();
        if (top(com.dalteza.fusionapplication.feature.menu.FragmentMenu.class) == null) {
            click(com.matter.uncommons.R.id.fab);
        }
        android.view.ViewGroup items = fragment(com.dalteza.fusionapplication.feature.menu.FragmentMenu.class)
                .requireView().findViewById(com.matter.uncommons.R.id.menu_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                idle();
                return this;
            }
        }
        throw new AssertionError("no menu entry " + title + " in " + texts());
    }

    /** The fragment on top of the activity's content, idling until one of the type is there. */
    public <T extends Fragment> T fragment(Class<T> type) throws Exception {
        until(() -> top(type) != null);
        return top(type);
    }

    private <T extends Fragment> T top(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the text (drawn with a size, not cut short) on the dialog showing last, else on the screen in front (the nearest clickable view holding it). */
    public AppJourney tap(String text) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no " + text + " in " + texts() + dialogTexts());
        return tapView(found);
    }

    /** Taps the text within the view (one screen's own rows when several show the same text). */
    public AppJourney tap(View within, String text) throws Exception {
        View found = find(within, text);
        if (found == null) throw new AssertionError("no " + text + " in " + texts(within));
        return tapView(found);
    }

    private AppJourney tapView(View shown) throws Exception {
        for (int i = 0; i < 10 && (shown.getWidth() == 0 || shown.getHeight() == 0); i++) idle(); // a screen just shown is laid out
        if (shown.getWidth() == 0 || shown.getHeight() == 0) throw new AssertionError(((TextView) shown).getText() + " has no size");
        android.text.Layout lines = ((TextView) shown).getLayout();
        for (int line = 0; lines != null && line < lines.getLineCount(); line++) {
            if (lines.getEllipsisCount(line) > 0) throw new AssertionError(((TextView) shown).getText() + " is cut short");
        }
        View found = shown;
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            if (found.getParent() instanceof android.widget.AdapterView) { // a row of a list dialog
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) found.getParent();
                int position = list.getPositionForView(found);
                list.performItemClick(found, position, list.getItemIdAtPosition(position));
                idle();
                return this;
            }
            found = (View) found.getParent();
        }
        (found.hasOnClickListeners() ? found : shown).performClick();
        idle();
        return this;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View inside = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (inside != null) return inside;
            }
        }
        return null;
    }

    /** The texts of the dialog showing last (empty when none shows). */
    public String dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder all = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /** Every visible text within the view (a fragment's own screen, not those below it). */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    /** The colour drawn xDp from the view's left, half-way down (in a test run with native graphics). */
    public static int colourAt(View view, int xDp) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(Math.round(xDp * view.getResources().getDisplayMetrics().density), view.getHeight() / 2);
    }

    /** The view of the screen of that type, a tab's (child) screen too; null while there is none. */
    public View screen(Class<? extends Fragment> type) {
        return screen(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static View screen(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
            View inside = fragment.isAdded() ? screen(fragment.getChildFragmentManager(), type) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /** The visible texts of the screen of that type, a tab's screen too (empty while there is none). */
    public String texts(Class<? extends Fragment> type) {
        View view = screen(type);
        return view == null ? "" : texts(view);
    }

    /** Every visible text on the screen in front. */
    public String texts() {
        StringBuilder all = new StringBuilder();
        collect(activity.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    @Override
    public void close() {
        try {
            for (org.robolectric.android.controller.ActivityController<? extends Activity> open : stack) {
                // each step on its own: one that fails (a journey failed mid-screen, or the app destroyed it
                // itself) keeps the others from running no more
                for (Runnable step : new Runnable[] {open::pause, open::stop, open::destroy}) {
                    try {
                        step.run();
                    } catch (RuntimeException alreadyGone) {
                        // destroyed by the app itself, or its failure is the journey's own
                    }
                }
                // an activity whose destroying failed still leaves the app's static stores the shell joins
                // (else the next journey in this JVM has them call a dead screen)
                if (!(open.get() instanceof java.util.Observer)) continue;
                for (java.util.Observable store : new java.util.Observable[] {observables.CreateUserStore.getInstance(),
                        observables.AuthorizationStore.getInstance(), observables.SendEmailStore.getInstance(),
                        observables.AuthObservable.getInstance()}) {
                    store.deleteObserver((java.util.Observer) open.get());
                }
            }
        } finally {
            knownUsers = server.store().list("users");
            server.stop();
        }
    }
}
