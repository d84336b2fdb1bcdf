package com.dalteza.fusionapplication.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteza.fusionapplication.feature.menu.MenuModel;

/**
 * An in-app link (a home banner's): the menu entry it belongs to, the action that opens its screen,
 * the item it shows (contentId, 0 or less for none) and the item's category.
 */
public class LinkResponse implements Parcelable {
    public MenuModel menu;
    public String action;
    public int contentId;
    public String category;

    public LinkResponse() {
    }

    protected LinkResponse(Parcel in) {
        menu = (MenuModel) in.readSerializable();
        action = in.readString();
        contentId = in.readInt();
        category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
