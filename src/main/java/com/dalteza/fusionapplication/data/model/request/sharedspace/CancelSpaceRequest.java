/*
 * Gson body naming the booking to cancel, set once and sent as book_id.
 */
package com.dalteza.fusionapplication.data.model.request.sharedspace;

import com.google.gson.annotations.SerializedName;

/** Cancels one space booking. */
public class CancelSpaceRequest {
    @SerializedName("book_id")
    public final String bookId;

    public CancelSpaceRequest(String bookId) {
        this.bookId = bookId;
    }
}
