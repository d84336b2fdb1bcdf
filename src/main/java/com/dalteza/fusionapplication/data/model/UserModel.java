package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** The signed-in user as the app keeps it: the auth token the requests carry, and profile values. */
public class UserModel implements Serializable {
    public String authToken;
    public String isEmailValidated;
    public String unreadNotices;
    public String emailAddress;
}
