/*
 * Schedules an unlock notification for a reader, reporting a boolean outcome through an optional
 * callback.
 */
package com.mellarel.security.mobileaccess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.Callback;

interface NotificationScheduler {
    void scheduleUnlockNotification(@NonNull final Reader reader, @Nullable final Callback<Boolean> callback);
}
