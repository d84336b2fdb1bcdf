package com.dalteza.fusionapplication.feature.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteza.fusionapplication.data.model.response.LinkResponse;

import dg.c_2;

/**
 * Parcelable banner for the home screen. Fields are written and read in one fixed order.
 */
public class BannerModel implements Parcelable {
    @c_2("id")
    public String id;
    @c_2("image")
    public String imageURL;

    @c_2("title")
    public String title;

    @c_2("text")
    public String text;

    @c_2("button_text")
    public String buttonText;

    @c_2("link")
    public LinkResponse link;

    @c_2("text_left")
    public String textLeft;

    @c_2("text_right")
    public String textRight;

    @c_2("item_category")
    public String itemCategory;

    @c_2("video_url")
    public String videoUrl;

    @c_2("use_weblink")
    public boolean useWeblink;

    @c_2("use_internal_browser")
    public boolean useInternalBrowser;

    @c_2("link_address")
    public String linkAddress;

    public BannerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageURL);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.buttonText);
        dest.writeParcelable(this.link, flags);
        dest.writeString(this.textLeft);
        dest.writeString(this.textRight);
        dest.writeString(this.itemCategory);
        dest.writeString(this.videoUrl);
        // Booleans go out as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.useWeblink ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useInternalBrowser ? (byte) 1 : (byte) 0);
        dest.writeString(this.linkAddress);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field must be done in both places, or every later field reads the wrong value.
     */
    protected BannerModel(Parcel in) {
        this.id = in.readString();
        this.imageURL = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.buttonText = in.readString();
        // LinkResponse's own class loader is passed so the nested Parcelable can be rebuilt. It
        // may be null if link was null when written.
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
