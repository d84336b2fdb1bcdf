package com.dalteza.fusionapplication.externalrequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The notifications the app has received and keeps (AppPreferences stores it as JSON). */
public class NotificationStoreWrapper implements Serializable {
    public List<String> notifications = new ArrayList<>();
}
