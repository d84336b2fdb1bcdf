/*
 * Gson fills the fields from the JSON keys named in SerializedName, and Parcelable lets the answer
 * travel in an Intent or Bundle. The parcel holds the six strings in one fixed order.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The scanVisitorPass answer: its status and message, and the visitor signed in or out. */
public class ScanMenuModel implements Parcelable {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("name")
    public String name;
    @SerializedName("company_name")
    public String companyName;
    @SerializedName("person_visiting")
    public String personVisiting;
    @SerializedName("company_visiting")
    public String companyVisiting;

    public ScanMenuModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same place in
     * both, or the values shift.
     */
    protected ScanMenuModel(Parcel in) {
        status = in.readString();
        message = in.readString();
        name = in.readString();
        companyName = in.readString();
        personVisiting = in.readString();
        companyVisiting = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(name);
        dest.writeString(companyName);
        dest.writeString(personVisiting);
        dest.writeString(companyVisiting);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    /**
     * Android finds the CREATOR field by this name to rebuild instances and arrays.
     */
    public static final Creator<ScanMenuModel> CREATOR = new Creator<ScanMenuModel>() {
        @Override
        public ScanMenuModel createFromParcel(Parcel in) {
            return new ScanMenuModel(in);
        }

        @Override
        public ScanMenuModel[] newArray(int size) {
            return new ScanMenuModel[size];
        }
    };
}
