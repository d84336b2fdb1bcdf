package com.dalteza.fusionapplication.managers;

import android.content.Context;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.data.model.UserModel;

/** The stored user, read the way SessionManager reads it: the plain profile first, else the secure copy. */
public final class UserRepository {

    private UserRepository() {
    }

    /** The user as last stored; source names the caller's cache ("daily") and does not change what is read. Null when none. */
    public static UserModel getUser(Context context, String source) {
        AppPreferences preferences = new AppPreferences(context);
        return preferences.hasUserProfile() ? preferences.getUserProfile() : preferences.getUserProfileSecure();
    }
}
