/*
 * Gson body naming one space by id, set once and sent as space_id.
 */
package com.dalteza.fusionapplication.data.model.request.sharedspace;

import com.google.gson.annotations.SerializedName;

/** Asks for one space. */
public class SingleSpaceRequest {
    @SerializedName("space_id")
    public final String spaceId;

    public SingleSpaceRequest(String spaceId) {
        this.spaceId = spaceId;
    }
}
