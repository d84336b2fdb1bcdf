package com.dalteza.fusionapplication.data.model.request.adhocorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One answered custom field, as orders and bookings send it: the field's id and the answer as text. */
public class CaptureFieldsModel implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("value")
    public String value;
    @SerializedName("quantity")
    public Integer quantity;

    public CaptureFieldsModel(String id, String value, Integer quantity) {
        this.id = id;
        this.value = value;
        this.quantity = quantity;
    }
}
