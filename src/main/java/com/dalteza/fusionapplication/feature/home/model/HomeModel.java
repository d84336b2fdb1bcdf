package com.dalteza.fusionapplication.feature.home.model;

import dg.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable {
    /**
     * Stays null until assigned. Each inner list is its own group of WhatsNewModel items.
     */
    @c_2("whatson")
    public ArrayList<ArrayList<WhatsNewModel>> featured = null;

    @c_2("banners")
    public ArrayList<BannerModel> banners;
}
