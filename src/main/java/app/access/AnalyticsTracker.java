/*
 * Sends SDK events to an analytics backend built from the current environment's App Center app id
 * and crash-tracking setting. Setup happens in the constructor, which also sends an initialization
 * event carrying the app package name. After that, each of the three callbacks forwards its two
 * category strings and key-value pair to a different event-tracker method.
 */
package app.access;

import analytics.Analytics;
import analytics.AnalyticsFactory;

import android.app.Application;
import android.util.Pair;

import appcenter.AppCenterConfig;

import com.telmetia.accesssdk.enums.AlSdkEnvironment;

public class AnalyticsTracker implements
        ConnectionCallbacks
{
    AnalyticsTracker( Application application )
    {
        this.analytics = AnalyticsFactory.create(
                new AppCenterConfig(
                        application,
                        AlSdkEnvironment
                                .getCurrent()
                                .getAppCenterAppId(),
                        AlSdkEnvironment.getCurrent()
                                        .getTrackCrashes() ) );

        // Initialize and enable run before any event is sent. The initialization event below must
        // follow them because it goes through the analytics field assigned just above.
        analytics.initialize();
        analytics.enable();
        analytics.getEventTracker();

        onDeviceLost( "SDK Configuration",
                      "Initialize SDK",
                      new Pair<>( "App ID",
                                  application.getPackageName() ) );
    }

    private Analytics analytics;

    /**
     * Forwards to record, while onDeviceLost uses track and onDeviceUpdated uses report.
     */
    @Override
    public void onDeviceFound( String majorCategory,
                               String minorCategory,
                               Pair keyValuePair )
    {
        this.analytics.getEventTracker().record(
                majorCategory, minorCategory,
                keyValuePair );
    }

    @Override
    public void onDeviceLost( String majorCategory,
                              String minorCategory,
                              Pair keyValuePair )
    {
        this.analytics.getEventTracker()
            .track( majorCategory, minorCategory,
                    keyValuePair );
    }

    @Override
    public void onDeviceUpdated( String majorCategory,
                                 String minorCategory,
                                 Pair keyValuePair )
    {
        this.analytics.getEventTracker()
            .report( majorCategory, minorCategory,
                    keyValuePair );
    }
}
