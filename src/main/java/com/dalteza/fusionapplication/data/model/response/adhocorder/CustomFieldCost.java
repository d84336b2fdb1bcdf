package com.dalteza.fusionapplication.data.model.response.adhocorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What one answered custom field adds to an order. */
public class CustomFieldCost implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("cost")
    public double cost;
}
