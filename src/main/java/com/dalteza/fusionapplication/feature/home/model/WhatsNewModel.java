package com.dalteza.fusionapplication.feature.home.model;

import dg.c_2;

import java.io.Serializable;

/**
 * Serializable holder whose fields are all strings. The date is kept as a String, not a date type.
 */
public class WhatsNewModel implements Serializable {
    @c_2("item_category")
    public String itemCategory;

    @c_2("category_heading")
    public String categoryHeading;

    @c_2("id")
    public String id;

    @c_2("title")
    public String title;

    @c_2("date")
    public String date;

    @c_2("link_to")
    public String linkTo;

    @c_2("image")
    public String backgroundImageURL;

    @c_2("type")
    public String type;

    @c_2("EventType")
    public String eventType;
}
