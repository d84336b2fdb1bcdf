package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** The user's state on the server: e-mail validation and roles ("1" = yes). */
public class AuthModel implements Serializable {
    public String status;
    public String message;
    public String isEmailValidated;
    public String isConcierge;
    public String isBlocked;
}
