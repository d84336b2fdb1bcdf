package com.dalteza.fusionapplication.data.model;

/** The screens' titles that the app's configuration names (the vendor terms list's title). */
public class LabelsModel {
    public final String globalVendorsTitle;

    public LabelsModel(String globalVendorsTitle) {
        this.globalVendorsTitle = globalVendorsTitle;
    }
}
