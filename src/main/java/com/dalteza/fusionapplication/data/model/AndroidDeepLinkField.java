package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** An external link's Android target: the app's URI scheme, and the URL to open without it. */
public class AndroidDeepLinkField implements Serializable {
    public String androidSchema;
    public String androidUrl;
}
