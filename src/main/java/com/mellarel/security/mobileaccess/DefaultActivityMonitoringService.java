/*
 * Tracks activities through Application lifecycle callbacks registered in the constructor. A
 * resume that takes the resumed count from zero to one emits on the foreground subject. A pause
 * removes its activity after 500 ms on the main looper and emits on the background subject if none
 * remain, so quick switches between activities emit nothing. Runnables passed to
 * whenActivityExists wait until an activity is created. Each resume also makes a particular
 * fingerprint dialog non-cancelable.
 */
package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.PublishSubject;

/**
 * Monitors the state of an application to inform when it enters and exits a Background or
 * Foreground state.
 */
class DefaultActivityMonitoringService implements ActivityMonitoringService,
    Application.ActivityLifecycleCallbacks {

    private static final Logger LOG = LoggerFactory.getLogger(
        DefaultActivityMonitoringService.class);

    /**
     * Both are PublishSubjects, so subscribers get only the transitions that happen after they
     * subscribe, with no replay of the current state.
     */
    private final PublishSubject<Activity> mApplicationEnteredForegroundSubject = PublishSubject.create();
    private final PublishSubject<Activity> mApplicationEnteredBackgroundSubject = PublishSubject.create();
    /**
     * Kept in order with the most recently resumed activity last; getCurrentActivity reads the
     * tail.
     */
    private final List<Activity> mCreatedActivities = new ArrayList<Activity>();
    /**
     * Holds activities that were resumed and not yet removed by a delayed pause task.
     */
    private final List<Activity> mActiveActivities = new ArrayList<Activity>();
    /**
     * Queued runnables waiting for the first created activity.
     */
    private final List<Runnable> mActivityExistRunnables = new ArrayList<Runnable>();
    /**
     * Bound to the main looper, so delayed pause tasks run on the main thread.
     */
    private final Handler mHandler;

    public DefaultActivityMonitoringService(Application mApplication) {
        mHandler = new Handler(mApplication.getMainLooper());
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Makes the fingerprint dialog shown by the NokNok library non-cancelable. Does not affect
     * other activities.
     */
    private static void improveNokNokFingerprintUsability(Activity activity) {
        // Compared with the activity's runtime class name, ignoring case; any other activity
        // returns at once.
        final String NOKNOK_DIALOG_ACTIVITY = "com.noknok.android.client.asm.authui.fps.FpActivity";

        if (NOKNOK_DIALOG_ACTIVITY.equalsIgnoreCase(activity.getClass().getName()) == false) {
            return;
        }

        // Only a DialogFragment found there is changed. setCancelable(false) stops back presses
        // and outside touches from dismissing it.
        Fragment fragment = activity.getFragmentManager().findFragmentById(0);
        if ((fragment instanceof DialogFragment) == false) {
            return;
        }

        DialogFragment dialog = (DialogFragment)fragment;
        dialog.setCancelable(false);
    }

    @Override
    public Observable<Activity> applicationEnteredBackground() {
        return mApplicationEnteredBackgroundSubject;
    }

    @Override
    public Observable<Activity> applicationEnteredForeground() {
        return mApplicationEnteredForegroundSubject;
    }

    @Override
    public Activity getCurrentActivity() {
        // Throws FatalError instead of returning null when no activity exists.
        if (mCreatedActivities.isEmpty()) {
            throw new FatalError("ReaderActivity has not been successfully restarted");
        }

        return mCreatedActivities.get(mCreatedActivities.size() - 1);
    }

    @Override
    public boolean hasActiveActivity() {
        // Reads the created list, not the resumed one, so this stays true while activities are
        // paused but not destroyed.
        return !mCreatedActivities.isEmpty();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCreatedActivities.add(activity);

        // Execute all pending runnables
        List<Runnable> old = new ArrayList<Runnable>(mActivityExistRunnables);
        // The list is copied and cleared before running, so a runnable that calls
        // whenActivityExists runs at once instead of being added to the list being iterated.
        mActivityExistRunnables.clear();
        for (Runnable q : old) {
            q.run();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Once the last created activity is destroyed, hasActiveActivity turns false and new
        // runnables queue again.
        mCreatedActivities.remove(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Example: A pauses at t=0 and B resumes at t=100, so the count becomes 2 and no
        // foreground event fires. At t=500 A is removed and the count is 1, so no background event
        // fires either.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActiveActivities.remove(activity);
                if (mActiveActivities.size() == 0) {

                    LOG.info("applicationEnteredBackground (lastActivity={})",
                        activity);

                    mApplicationEnteredBackgroundSubject.onNext(
                        activity);
                }
            }
        }, 500); // delayed so that switching between activities is not seen as entering the background
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing and then re-adding moves the activity to the end, making it the current one.
        mCreatedActivities.remove(activity);
        mCreatedActivities.add(activity);
        mActiveActivities.add(activity);

        // A size of exactly 1 means the count went from zero to one.
        if (mActiveActivities.size() == 1) {

            LOG.info("applicationEnteredForeground (newActivity={})",
                activity);

            mApplicationEnteredForegroundSubject.onNext(
                activity);
        }

        // Runs on every resume; it returns at once for unrelated activities.
        improveNokNokFingerprintUsability(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void whenActivityExists(Runnable runnable) {
        // With any created activity present, the runnable runs synchronously on the caller's
        // thread.
        if(mCreatedActivities.isEmpty()) {
            mActivityExistRunnables.add(runnable);
        }
        else {
            runnable.run();
        }
    }
}
