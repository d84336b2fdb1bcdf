package com.dalteza.fusionapplication.data.model.response.urlredirect;

import com.google.gson.annotations.SerializedName;

/**
 * Where a menu item's location leads: the page to open in the app's web view.
 */
public class UrlRedirectResponse {
    @SerializedName("webviewUrl")
    public String webviewUrl;
}
