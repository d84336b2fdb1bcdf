// Stand-in for the Proxy SDK (not served): builds the intents of the e-mail apps that can send the feedback mail.
package co.proxy.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public final class EmailUtil {
    private EmailUtil() {
    }

    public static List<Intent> getEmailAppsIntent(Activity activity, String to, String subject, String body, String appId) {
        List<Intent> intents = new ArrayList<>();
        Intent probe = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        for (ResolveInfo app : activity.getPackageManager().queryIntentActivities(probe, 0)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
            intent.setPackage(app.activityInfo.packageName);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject + " (" + appId + ")");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intents.add(intent);
        }
        return intents;
    }
}
