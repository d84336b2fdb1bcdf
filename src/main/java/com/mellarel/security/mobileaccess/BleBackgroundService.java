/*
 * Runs an Android Service that clients bind to. The binder hands back the service object itself,
 * so callers can then call startForeground with a ForegroundNotification to promote the service.
 * onStartCommand returns START_STICKY, so the system recreates the service after killing it.
 * onDestroy cancels the notification by the same fixed ID on Android O and above.
 */
package com.mellarel.security.mobileaccess;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleBackgroundService extends Service {
    /**
     * The same ID is used to post the foreground notification and to cancel it in onDestroy, so
     * the two calls must keep using this one constant.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1846124;
    private final static Logger LOG = LoggerFactory.getLogger(BleBackgroundService.class);
    private final BluetoothServiceBinder mBinder = new BluetoothServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder instance, so all bound clients reach this one service
        // object.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LOG.info("BleBackgroundService created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LOG.info("BleBackgroundService destroyed");

        // getSystemService(Class) exists from API 23, and the cancel here runs only on API 26 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.cancel(FOREGROUND_NOTIFICATION_ID);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, which can call
        // onStartCommand again with a null intent; the intent is not read here.
        return START_STICKY;
    }

    void startForeground(ForegroundNotification foregroundNotification) {
        // Builds an ongoing notification, which the user cannot swipe away. On API 26 and above
        // the channel ID must name a channel that already exists.
        final Notification notification = new NotificationCompat
            .Builder(this, foregroundNotification.getChannelId()).setOngoing(true)
            .setContentText(foregroundNotification.getBody())
            .setColor(foregroundNotification.getColorArgb())
            .setSmallIcon(foregroundNotification.getIcon()).build();

        // Calling this again with the fixed ID replaces the notification that is shown.
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    class BluetoothServiceBinder extends Binder {

        /**
         * Returns the enclosing service object itself, so this only works for clients in the same
         * process.
         */
        BleBackgroundService getService() {
            return BleBackgroundService.this;
        }
    }
}
