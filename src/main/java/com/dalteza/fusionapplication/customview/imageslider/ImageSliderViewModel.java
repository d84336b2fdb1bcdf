/*
 * Turns a list of image URL strings into slider items in the same order, and carries the scroll
 * position that ImageSlider saves when scrolling settles and restores on bind.
 */
package com.dalteza.fusionapplication.customview.imageslider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageSliderViewModel implements Serializable {
    public final List<ImageSliderItem> images;
    public int scrollPosition = 0;

    public ImageSliderViewModel(List<String> images) {
        this.images = toItems(images);
    }

    private List<ImageSliderItem> toItems(List<String> images) {
        List<ImageSliderItem> items = new ArrayList<>();
        // A null list throws here; an empty one gives an empty item list.
        for (String image : images) {
            items.add(new ImageSliderItem(image));
        }
        return items;
    }
}
