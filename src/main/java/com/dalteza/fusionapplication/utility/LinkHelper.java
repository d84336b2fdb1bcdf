/*
 * Static helpers that open phone, email, web and deep links, report link taps to analytics, and
 * handle assorted view tasks: centred smooth scrolling in a RecyclerView, enlarged touch targets,
 * bitmap scaling and capture, and screen measurements. handleExternalLink is the main entry point:
 * it switches on the link type, opens the link through ActivityUtils, openWebPage or
 * openLinkOrFallback, then records the tap through trackLinkTapped and AnalyticsTracker. Deep
 * links with scheme "uncommons" and host "navigation" are not started as intents; they are routed
 * inside MainActivity through NavigatorFactory. The two static fields hold state shared by every
 * caller in the process, with no synchronization.
 */
package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.text.ActivityUtils;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.data.model.AndroidDeepLinkField;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.externalrequest.NavigatorFactory;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.matter.uncommons.R;

import java.util.Calendar;

import dialogs.DialogClickListener;
import kotlin.Unit;
import timber.log.Timber;

public class LinkHelper {

    /**
     * Shared by every caller; written by setCachedPosition and returned by getCachedPosition,
     * starting at 0.
     */
    private static int cachedPosition;

    /** The bottom navigation's height, as MainActivity last measured it. */
    private static int bottomNavigationHeight;

    public static void setBottomNavigationHeight(int height) {
        bottomNavigationHeight = height;
    }

    /**
     * The scheme is ensured before parsing so that a bare host can still be launched. launchUrl
     * starts an activity and can throw, so callers wrap this call in try/catch.
     */
    public static void openCustomTab(Context context, String url) {
        String link = ViewUtils.ensureScheme(url);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(link));
    }

    public static String openLinkOrFallback(final Context context, final String deeplinkUrl, final String fallbackUrl) {

        Uri uri = null;
        Intent intent = null;

        // A null deeplinkUrl makes Uri.parse throw. The exception is only logged, so uri and
        // intent stay null and control reaches the fallback branch.
        try {
            uri = Uri.parse(deeplinkUrl);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } catch (Exception e) {
            Timber.e(e);
        }

        // A missing query parameter comes back from getQueryParameter as null and is passed on as
        // is.
        if (isNavigationUri(context, uri)) {
            int typeId = NavigatorFactory.parseTypeId(uri.getQueryParameter("typeId"));
            String id = uri.getQueryParameter("id");
            navigateToDestination(context, typeId, id);
        } else if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the deep link, so the web fallback is tried instead.
                return tryOpenUrl(context, fallbackUrl); // open fallback
            }
        } else {
            return tryOpenUrl(context, fallbackUrl); // if can't resolve use fallback
        }

        // Reached even when navigateToDestination finds no destination and does nothing.
        return deeplinkUrl;
    }

    /**
     * The MainActivity check is required because navigateToDestination casts the context to
     * MainActivity.
     */
    private static boolean isNavigationUri(Context context, Uri uri) {
        return uri != null
                && TextUtils.equals(uri.getScheme(), "uncommons")
                && TextUtils.equals(uri.getHost(), "navigation")
                && context instanceof MainActivity;
    }

    /**
     * URLUtil.isValidUrl rejects null and empty strings, so those return null and show nothing.
     * When a valid URL fails to open, a toast is shown but the URL is still returned.
     */
    private static String tryOpenUrl(Context context, String fallbackUrl) {
        if(URLUtil.isValidUrl(fallbackUrl)) {
            try {
                openCustomTab(context, fallbackUrl);
            } catch (Exception e) {
                showLinkError(context, "deeplink");
            }
            return fallbackUrl;
        }

        return null;
    }

    public static void dialNumber(Context context, String phoneNumber) {
        Uri telUri = ViewUtils.formatPhoneUri(phoneNumber);
        ActivityUtils.openUri(telUri, context);
    }

    /**
     * The context must be a MainActivity, or the cast throws. The navigator is handed to the
     * activity before the list fragment is flagged as selected, and nothing happens when
     * destinationFor yields null.
     */
    public static void navigateToDestination(Context context, int typeId, String id) {
        Navigator.Destination destination = NavigatorFactory.destinationFor(typeId);
        if (destination != null) {
            MainActivity activity = (MainActivity) context;
            NavigatorFactory navigatorFactory = new NavigatorFactory(context);
            Navigator navigator = navigatorFactory.buildNavigator(destination, id,null);
            activity.setNavigator(navigator);
            activity.setListFragmentSelected(true);
        }
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }

    /**
     * The in-app web view is used only when it is requested, the context is an Activity, and the
     * URL does not end in ".pdf". That check is case-sensitive, so ".PDF" goes to a custom tab. On
     * the custom-tab path, errorCallback must be non-null because failures are passed to it.
     */
    public static void openWebPage(boolean useInternalBrowser, Context context, String webpageUrl, String btnText, ErrorCallback errorCallback) {
        if (useInternalBrowser && context instanceof Activity && !webpageUrl.endsWith(".pdf")) {
            FragmentToolbarWebView fragmentWebView = FragmentToolbarWebView.newInstance(
                    webpageUrl,
                    false,
                    false,
                    btnText);
            fragmentWebView.display((Activity) context);
        } else {
            try {
                openCustomTab(context,webpageUrl);
            } catch (Exception e) {
                errorCallback.onError(e);
            }
        }
    }

    /**
     * Does nothing when createSmoothScroller returns null. Otherwise the scroller moves the item
     * at position to the centre of the list rather than to an edge.
     */
    public static void smoothScrollToPosition(LinearLayoutManager layoutManager, RecyclerView mRecyclerView, final int position) {

        LinearSmoothScroller smoothScroller = createSmoothScroller(mRecyclerView, layoutManager);
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Nullable
    private static LinearSmoothScroller createSmoothScroller(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // LinearSmoothScroller needs the layout manager to supply a scroll direction so it can
        // reach a target that has not been laid out yet.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull RecyclerView.SmoothScroller.Action action) {
                int[] scrollOffsets = getScrollOffsets(layoutManager, targetView);
                int dx = scrollOffsets[0];
                int dy = scrollOffsets[1];

                // The duration is based on the longer axis distance. An already centred view gives
                // a time of 0, so the action is left unchanged and the scroll ends.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel scale inversely with screen density. For example, at 420
                // dpi each pixel takes about 0.167 ms, so 1000 px takes about 167 ms before
                // deceleration is applied.
                return 70F / displayMetrics.densityDpi;
            }
        };
    }

    static int[] getScrollOffsets(RecyclerView.LayoutManager layoutManager, View targetView) {
        return computeScrollOffsets(layoutManager, targetView);
    }

    /**
     * Returns {dx, dy}. An axis the layout manager cannot scroll keeps an offset of 0.
     */
    private static int[] computeScrollOffsets(RecyclerView.LayoutManager layoutManager, View targetView) {
        final int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    /**
     * A positive result means the child's centre lies past the container's centre, so the list
     * scrolls forward. For example, a child starting at 300 with a size of 200 has its centre at
     * 400; with no padding and a total space of 1000, the container centre is 500, so the result
     * is -100. When clipToPadding is off, half of the full end is used and padding is ignored.
     */
    private static int distanceToCenter(RecyclerView.LayoutManager layoutManager, View child, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    public static void composeEmail(Context context, String email) {
        Uri mailtoUri = ViewUtils.buildMailtoUri(email);
        ActivityUtils.openUri(mailtoUri, context);
    }

    public static void setCachedPosition(int position){
        cachedPosition = position;
    }

    public static void logEvent(String message, String eventKey) {
    }

    public static void logEventDetail(String message, String eventKey) {
    }

    /**
     * replaceAll treats its first argument as a regex. The token has no special characters, so it
     * is replaced literally, giving for example a message naming "deeplink".
     */
    private static void showLinkError(Context context, String externalLinkType) {
        final Resources resources = context.getResources();
        String message = resources.getString(R.string.external_link_error).replaceAll("__EXTERNAL_LINK_TYPE__", externalLinkType);
        ViewUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A non-empty bundle from the caller is sent unchanged. A null or empty bundle is replaced by
     * one holding the link type, the origin, the caller's detail key/value pair and today's
     * formatted date.
     */
    private static void trackLinkTapped(final Context context, String linkType,
                                        String detailKey, String detailValue, String actionOrigin, Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            bundle = new Bundle();
            bundle.putString(EventParameter.LINK_TYPE.getKey(), linkType);
            bundle.putString(EventParameter.ORIGIN.getKey(), actionOrigin);
            bundle.putString(detailKey, detailValue);
            bundle.putString(EventParameter.DATE.getKey(), DateTimeUtil.formatDate(Calendar.getInstance().getTime()));
        }

        AnalyticsTracker.trackEvent(context, EventName.EXTERNAL_LINK_TAPPED.getKey(), bundle);
    }

    /**
     * The listener runs on every global layout pass of listenedView, so the enlarged area follows
     * the child as it moves or shows and hides. Each call adds another listener.
     */
    public static void expandTouchArea(final View listenedView, final View touchChild, final float offsetPx) {
        listenedView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateTouchDelegate(touchChild, listenedView, offsetPx));
    }

    /**
     * The hit rect is in the coordinates of the child's parent. It is moved into the host's
     * coordinates by adding the parent's window position and subtracting the host's. For example,
     * with the parent at (100,50), the host at (0,0), a hit rect of (10,10,60,40) and an offset of
     * 8, the result is (102,52,168,98). The float offset is truncated by the compound int
     * assignments.
     */
    private static void updateTouchDelegate(View touchChild, View delegateHost, float offsetPx) {
        TouchDelegate touchDelegate = null;
        if (touchChild.isShown()) {
            Rect touchBounds = new Rect();
            touchChild.getHitRect(touchBounds);

            final int[] delegateHostLoc = new int[2];
            delegateHost.getLocationInWindow(delegateHostLoc);
            final int[] touchChildLoc = new int[2];
            ((View)touchChild.getParent()).getLocationInWindow(touchChildLoc);

            touchBounds.left += touchChildLoc[0] - delegateHostLoc[0];
            touchBounds.right += touchChildLoc[0] - delegateHostLoc[0];
            touchBounds.top += touchChildLoc[1] - delegateHostLoc[1];
            touchBounds.bottom += touchChildLoc[1] - delegateHostLoc[1];

            touchBounds.top -= offsetPx;
            touchBounds.bottom += offsetPx;
            touchBounds.left -= offsetPx;
            touchBounds.right += offsetPx;
            touchDelegate = new TouchDelegate(touchBounds, touchChild);
        }
        // A hidden child sets a null delegate, which clears any enlarged area. The host holds only
        // one delegate, so this replaces any earlier one.
        delegateHost.setTouchDelegate(touchDelegate);
    }

    public static boolean isTablet(Context context) {
        return false;
    }

    /**
     * A labelRes of 0 means the label was not given as a resource, so the plain nonLocalizedLabel
     * is used.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getResources().getString(stringId);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 scaled to 100x100
     * uses scaleX 0.5 and scaleY 1. The filtering flags smooth the resampled pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        float scaleX = (float) newWidth / bitmap.getWidth();
        float scaleY = (float) newHeight / bitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, 0F, 0F);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, 0F, 0F, paint);
        return scaledBitmap;
    }

    /**
     * Passing UNSPECIFIED as both measure specs lets the view take its wanted size. Layout must
     * run before draw so the view has bounds. A measured size of 0 makes createBitmap throw.
     */
    public static Bitmap captureViewAsBitmap(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        //bitmap pixel data
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    public static int getCachedPosition(){
        return cachedPosition;
    }

    /**
     * Deep links prefer androidSchema and fall back to androidUrl when the schema is empty. Every
     * other type uses linkAddress. linkType must be non-null.
     */
    public static String resolveLinkAddress(ExternalLinksFieldsModel model) {
        if (model.linkType.equalsIgnoreCase("deeplink")) {
            final AndroidDeepLinkField android = model.androidDeepLinkField;
            return StringUtils.isNotEmpty(android.androidSchema) ?
                    android.androidSchema : android.androidUrl;

        } else {
            return model.linkAddress;
        }
    }

    /**
     * A fraction outside (0, 1] is treated as 1. For example, 0.5 on a 1080 px wide display gives
     * 540. Any exception, such as an activity without a window, yields 0.
     */
    public static int getWidthFraction(final Activity activity, float fraction) {
        try {
           if (fraction <= 0 || fraction > 1f) {
               fraction = 1f;
           }

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            return (int)(displayMetrics.widthPixels * fraction);

        } catch (Exception ignore) {
            return 0;
        }
    }

    /**
     * Looks up the platform's own dimension by name and returns 0 when the lookup finds nothing.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;
    }

    /**
     * Gives 0 until the tab view has been measured.
     */
    public static int getTabWidth(com.google.android.material.tabs.TabLayout.Tab tab) {
        return tab.view.getMeasuredWidth();
    }

    /**
     * The type is lowercased first, so "Phone" and "PHONE" both match. An unknown type opens
     * nothing and records nothing. Each branch tries to open the link and then records both a
     * generic tap and a type-specific event; tracking happens even when opening fails.
     */
    public static void handleExternalLink(Context context, ExternalLinksFieldsModel model, String detailKey, final String detailValue, String actionOrigin, String category, String label, Bundle bundle) {
        final String linkType = model.linkType.toLowerCase();
        final String linkAddress = model.linkAddress;
        final String linkId = String.valueOf(model.id);
        final AndroidDeepLinkField android = model.androidDeepLinkField;

        switch (linkType) {
            case "phone":
                // startOrElse takes a Kotlin function, so the failure handler returns Unit.
                ActivityUtils.startOrElse(ViewUtils.formatPhoneUri(linkAddress), context, () -> onPhoneFailed(context, linkType));
                trackLinkTapped(context, linkType, detailKey, detailValue, actionOrigin, bundle);
                AnalyticsTracker.trackLinkEvent(context, EventName.EXTERNAL_LINK_PHONE_TAPPED.getKey(), category, label, linkId);
                break;
            case "web":
                LinkHelper.openWebPage(model.useInternalBrowser, context, linkAddress, model.btnText, e -> onWebFailed(context, linkType, e));
                trackLinkTapped(context, linkType, detailKey, detailValue, actionOrigin, bundle);
                AnalyticsTracker.trackLinkEvent(context, EventName.EXTERNAL_LINK_WEB_TAPPED.getKey(), category, label, linkId);

                // Library links also record the linked id, in addition to the usual events.
                if ("library".equals(model.linkToType))
                    AnalyticsTracker.trackLibraryLink(context, String.valueOf(model.linkToId));
                break;
            case "email":
                ActivityUtils.startOrElse(ViewUtils.buildMailtoUri(linkAddress), context, () -> onEmailFailed(context, linkType));
                trackLinkTapped(context, linkType, detailKey, detailValue, actionOrigin, bundle);
                AnalyticsTracker.trackLinkEvent(context, EventName.EXTERNAL_LINK_EMAIL_TAPPED.getKey(), category, label, linkId);
                break;
            case "deeplink":
                // The address actually opened replaces the caller's label in the deep-link event,
                // so the label is null when neither the deep link nor the fallback opened.
                String altText = openLinkOrFallback(context, android.androidSchema, android.androidUrl);
                trackLinkTapped(context, linkType, detailKey, detailValue, actionOrigin, bundle);
                AnalyticsTracker.trackLinkEvent(context, EventName.EXTERNAL_LINK_DEEPLINK_TAPPED.getKey(), category, altText, linkId);
                break;
        }
    }

    /**
     * Returns Unit.INSTANCE to satisfy the Kotlin function type that startOrElse expects.
     */
    private static Unit onEmailFailed(Context context, String linkType) {
        showLinkError(context, linkType);
        return Unit.INSTANCE;
    }

    /**
     * Adapts ErrorCallback to a toast naming the link type.
     */
    private static void onWebFailed(Context context, String linkType, Exception e) {
        showLinkError(context, linkType);
    }

    private static Unit onPhoneFailed(Context context, String linkType) {
        showLinkError(context, linkType);
        return Unit.INSTANCE;
    }

    /**
     * Opens the settings dialog with an empty title and with button labels taken from resources.
     */
    public static void showPermissionDialog(final Context context, SpannableString subTitle) {
        Resources resources = context.getResources();
        String title = "";
        String confirmLabel = resources.getString(R.string.settings);
        String negativeLabel = resources.getString(R.string.dismiss_button_text);
        showSettingsDialog(context, title, subTitle, confirmLabel, negativeLabel);
    }

    /**
     * The click handler opens this app's system details page, identified by a "package:" URI built
     * from the context's package name.
     */
    public static void showSettingsDialog(final Context context, String title, SpannableString subTitle, String confirmLabel, String negativeLabel) {
        ViewUtils.showDialog(context,
                title,
                subTitle,
                confirmLabel,
                negativeLabel,
                true,
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(i);
                    }
                });

    }
}
