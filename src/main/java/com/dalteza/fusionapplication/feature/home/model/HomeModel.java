/*
 * Top-level JSON shape that carries the "whatson" rows of WhatsNewModel entries and the list of
 * banners.
 */
package com.dalteza.fusionapplication.feature.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable {
    @SerializedName("whatson")
    public ArrayList<ArrayList<WhatsNewModel>> featured = null;

    @SerializedName("banners")
    public ArrayList<BannerModel> banners;
}
