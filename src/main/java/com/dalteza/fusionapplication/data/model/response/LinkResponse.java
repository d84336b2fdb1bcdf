/*
 * Holds a link target parsed from JSON and passes it between Android components as a Parcelable.
 * writeToParcel flattens the four fields, the Parcel constructor reads them back, and CREATOR is
 * what the platform calls to rebuild instances and arrays.
 */
package com.dalteza.fusionapplication.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.google.gson.annotations.SerializedName;

/** Where a banner or link leads: the menu entry and action to open, with the content's id and category. */
public class LinkResponse implements Parcelable {

    @SerializedName("menu")
    public MenuModel menu;
    @SerializedName("action")
    public String action;
    @SerializedName("content_id")
    public int contentId;
    @SerializedName("category")
    public String category;

    public LinkResponse() {
    }

    protected LinkResponse(Parcel in) {
        // Reads must follow writeToParcel's order exactly: menu, action, contentId, category.
        // Changing the order on one side alone shifts every later field.
        menu = (MenuModel) in.readSerializable();
        action = in.readString();
        contentId = in.readInt();
        category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable takes a Serializable, so this compiles only while MenuModel stays
        // Serializable.
        dest.writeSerializable(menu);
        dest.writeString(action);
        dest.writeInt(contentId);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkResponse> CREATOR = new Creator<LinkResponse>() {
        @Override
        public LinkResponse createFromParcel(Parcel in) {
            return new LinkResponse(in);
        }

        @Override
        public LinkResponse[] newArray(int size) {
            return new LinkResponse[size];
        }
    };
}
