/*
 * Plain Serializable record mapped by Gson from one "what's on" JSON entry. It holds the entry's
 * category, heading, id, title, date, link, image, type and event type, all as strings.
 */
package com.dalteza.fusionapplication.feature.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhatsNewModel implements Serializable {
    @SerializedName("item_category")
    public String itemCategory;

    @SerializedName("category_heading")
    public String categoryHeading;

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String date;

    @SerializedName("link_to")
    public String linkTo;

    @SerializedName("image")
    public String backgroundImageURL;

    @SerializedName("type")
    public String type;

    /**
     * This key is "EventType" in mixed case, unlike the snake_case keys above, and Gson matches it
     * exactly as written.
     */
    @SerializedName("EventType")
    public String eventType;
}
