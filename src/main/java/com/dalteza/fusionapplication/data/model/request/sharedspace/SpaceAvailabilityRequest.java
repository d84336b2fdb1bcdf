package com.dalteza.fusionapplication.data.model.request.sharedspace;

import com.google.gson.annotations.SerializedName;

/** Asks for a space's availability over one month (1-12) of a year. */
public class SpaceAvailabilityRequest {
    @SerializedName("space_id")
    public final String spaceId;
    @SerializedName("month")
    public final int month;
    @SerializedName("year")
    public final int year;

    public SpaceAvailabilityRequest(String spaceId, int month, int year) {
        this.spaceId = spaceId;
        this.month = month;
        this.year = year;
    }
}
