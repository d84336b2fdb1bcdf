package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** The signed-in user as the app keeps it: the auth token the requests carry, and profile values. */
public class UserModel implements Serializable {
    public String authToken;
    public String isEmailValidated;
    public String unreadNotices;
    public String emailAddress;
    public String firstName;
    public String lastName;
    public String mobileNumber;

    /** The user's full name as a booking names its customer: first and last name, either may be missing. */
    public String getName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }
}
