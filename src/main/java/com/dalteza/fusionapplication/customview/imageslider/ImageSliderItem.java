package com.dalteza.fusionapplication.customview.imageslider;

import java.io.Serializable;

/** One image of the carousel, by its URL. */
public class ImageSliderItem implements Serializable {

    public final String imageURL;

    public ImageSliderItem(String imageURL) {
        this.imageURL = imageURL;
    }
}
