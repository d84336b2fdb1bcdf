package com.dalteza.fusionapplication.externalrequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A screen to open from outside the app's own navigation (a deep link or notification): its
 * destination and the values it needs ("category", "itemId").
 */
public class Navigator implements Serializable {

    public enum Destination {
        PRIVILEGES, TRANSPORT, NEWS, HID, OFFER, EVENT, CONCIERGE, NOTICE_BOARD, VMS, MYPROFILE, FOOD_BEV,
        SPACE, GALLAGHER, LOADING_BAY, PROXY, DOCUMENT_LIBRARY, QR_SCANNER, OPENPATH
    }

    public final Destination destination;
    private final HashMap<String, String> params;

    public Navigator(Destination destination, HashMap<String, String> params) {
        this.destination = destination;
        this.params = params == null ? new HashMap<>() : params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
