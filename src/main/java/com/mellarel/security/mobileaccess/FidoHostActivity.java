package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import rx.subjects.PublishSubject;

/**
 * Translucent activity used as a parent object for FIDO UI dialogs.
 */
public class FidoHostActivity extends Activity {
    /**
     * Static: a second start() before the first activity is created replaces this, so only the
     * latest caller receives the activity.
     */
    private static PublishSubject<FidoHostActivity> onActivityCreated;

    static Observable<FidoHostActivity> start(final Context context) {
        // A new instance on each start, so a completed earlier one is never reused.
        onActivityCreated = PublishSubject.create();
        final Intent intent = new Intent(context, FidoHostActivity.class);
        // Required when starting an activity from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Posted with a 50 ms delay on the main thread, so start returns before the activity can
        // be created.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        }, 50);
        return onActivityCreated;
    }

    /**
     * Finishes the activity after the given amount of milliseconds. This does not immediately call finish, it
     * subscribes to a timer, and will only actually finish when the timer fires.
     * @param milliseconds the amount of time to wait before actually calling finish
     */
    void finish(long milliseconds) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS).first().subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Also removes the task that FLAG_ACTIVITY_NEW_TASK created.
                finishAndRemoveTask();
                // Suppresses the exit animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggl_activity_translucent);
        // Emits this instance once, then completes.
        // Recreated with no caller waiting for it, it closes, as nothing else would.
        if (onActivityCreated == null) {
            finishAndRemoveTask();
            return;
        }
        onActivityCreated.onNext(this);
        onActivityCreated.onCompleted();
    }
}
