// Stand-in for the mobile-credential SDK (not served): posts the unlock notification for a reader.
package com.mellarel.security.mobileaccess;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import callbacks.Callback;

class DefaultNotificationScheduler implements NotificationScheduler {
    private static final String CHANNEL_ID = "mobileaccess_unlock";

    private final Context mContext;

    DefaultNotificationScheduler(Context context) {
        mContext = context;
    }

    @Override
    public void scheduleUnlockNotification(@NonNull Reader reader, @Nullable Callback<Boolean> callback) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        final boolean shown = manager.areNotificationsEnabled();
        if (shown) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Access", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(reader.getId().hashCode(), new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle(reader.getName())
                    .build());
        }
        if (callback != null) {
            callback.onSuccess(shown);
        }
    }
}
