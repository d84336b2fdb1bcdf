package com.dalteza.fusionapplication.feature.settings;

import java.io.Serializable;

/** The user's avatar as get_avatar and update_avatar answer it: the call's status and message, and the avatar's address. */
public class ProfilePicModel implements Serializable {
    public String status;
    public String message;
    public String avatar;
}
