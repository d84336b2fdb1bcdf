/*
 * Holds one banner's fields as read from JSON through the Gson @SerializedName keys, and makes the
 * banner Parcelable so it can travel in a Parcel between components. writeToParcel and the
 * protected Parcel constructor form a pair: one writes the fields and the other reads them back in
 * the same fixed order. Android uses CREATOR to rebuild single banners and arrays of them from a
 * Parcel.
 */
package com.dalteza.fusionapplication.feature.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteza.fusionapplication.data.model.response.LinkResponse;

import com.google.gson.annotations.SerializedName;

public class BannerModel implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("image")
    public String imageURL;

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("link")
    public LinkResponse link;

    @SerializedName("text_left")
    public String textLeft;

    @SerializedName("text_right")
    public String textRight;

    @SerializedName("item_category")
    public String itemCategory;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("use_weblink")
    public boolean useWeblink;

    @SerializedName("use_internal_browser")
    public boolean useInternalBrowser;

    @SerializedName("link_address")
    public String linkAddress;

    /**
     * Public no-argument constructor gives Gson and plain callers a way to create an empty banner,
     * which they then fill field by field.
     */
    public BannerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor below. Adding, removing
        // or reordering a field on only one side shifts every later read onto the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.imageURL);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.buttonText);
        // The nested link is written as a Parcelable, so LinkResponse must itself be Parcelable.
        // It is read back with LinkResponse's class loader.
        dest.writeParcelable(this.link, flags);
        dest.writeString(this.textLeft);
        dest.writeString(this.textRight);
        dest.writeString(this.itemCategory);
        dest.writeString(this.videoUrl);
        // Each boolean takes one byte, 1 for true and 0 for false. The reader turns any non-zero
        // byte back into true.
        dest.writeByte(this.useWeblink ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useInternalBrowser ? (byte) 1 : (byte) 0);
        dest.writeString(this.linkAddress);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: eleven strings and the link,
     * with the two flag bytes just before linkAddress.
     */
    protected BannerModel(Parcel in) {
        this.id = in.readString();
        this.imageURL = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.buttonText = in.readString();
        this.link = in.readParcelable(LinkResponse.class.getClassLoader());
        this.textLeft = in.readString();
        this.textRight = in.readString();
        this.itemCategory = in.readString();
        this.videoUrl = in.readString();
        this.useWeblink = in.readByte() != 0;
        this.useInternalBrowser = in.readByte() != 0;
        this.linkAddress = in.readString();
    }

    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
