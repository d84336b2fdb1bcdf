package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The app's start (README): starts the stub server, then the app under Robolectric from its application and its
 * launcher activity, follows the activities it starts, and prints what the screen it reaches shows; saves a
 * screenshot to target/start-screen.png. Not a test: run it by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (AppJourney journey = AppJourney.launchOn(StubServer.configuredPort(), store -> { }, intent -> { })) {
            System.out.println("stub server on http://127.0.0.1:" + journey.port + "/");
            try {
                for (int step = 0; step < 10; step++) journey.next();
            } catch (AssertionError waiting) {
                // the screen in front waits for the user
            }
            Activity activity = journey.activity;
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getName());
            for (String text : journey.texts().split(" \\| ")) System.out.println("  " + text);
            screenshot(root, new File("target/start-screen.png"));
        }
    }

    /**
     * What a device gives the app before its first screen and Robolectric leaves out: the manifest's content
     * providers, created (Robolectric leaves them lazy), and an online network.
     */
    public static void prepareHost() throws Exception {
        setOnline(true);
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        // a bound service is created and answers with its binder (HidService: the one service the app binds to)
        Class<? extends android.app.Service> bound =
                Class.forName("com.dalteza.fusionapplication.feature.hid.service.HidService").asSubclass(android.app.Service.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), bound),
                Robolectric.buildService(bound).create().get().onBind(null));
        // as on a device, unbinding does not report a disconnection
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        if (info.providers == null) return;
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    /** The device's network: online (with internet) or none. */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (online) Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static void screenshot(View root, File file) {
        try {
            if (root.getWidth() == 0) return;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Exception | Error e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
