package com.dalteza.fusionapplication.feature.walkthrough;

import java.io.Serializable;

/** One walkthrough page as the server sends it. */
public class WalkthroughPage implements Serializable {
    public String icon_url;
    public String image_url;
    public String title;
    public String body;
}
