package com.dalteza.fusionapplication.data.model.response.adhocorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The tax in an order's cost: its name, whether the prices include it, and the amount. */
public class TaxRate implements Serializable {
    @SerializedName("tax_name")
    public String taxName;
    @SerializedName("tax_inclusive")
    public boolean taxInclusive;
    @SerializedName("tax_component")
    public double taxComponent;
}
