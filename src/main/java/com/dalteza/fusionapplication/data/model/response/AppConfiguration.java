package com.dalteza.fusionapplication.data.model.response;

import java.io.Serializable;

/**
 * One host configuration: the country it serves (or the default one) and the server's base URL.
 * The splash picks one by country and AppSettingsLauncher.applyConfiguration points the app at it.
 */
public class AppConfiguration implements Serializable {
    public String countryCode;
    public boolean isDefault;
    public String baseUrl;
}
