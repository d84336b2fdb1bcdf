/*
 * The class carries an event guest's name and company from the scan to the result screen, as a
 * Parcelable placed in fragment arguments.
 */
package com.dalteza.fusionapplication.feature.scanservice.event;

import android.os.Parcel;
import android.os.Parcelable;

/** Who an event scan checked in: the attendee's name and company. */
public class AfterScanModel implements Parcelable {
    /**
     * Either field may be null, because the scan screen fills them from a possibly empty answer.
     */
    public final String fullName;
    public final String company;

    public AfterScanModel(String fullName, String company) {
        this.fullName = fullName;
        this.company = company;
    }

    /**
     * The fields must be read in the same order writeToParcel writes them, name first and then
     * company.
     */
    protected AfterScanModel(Parcel in) {
        fullName = in.readString();
        company = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        dest.writeString(company);
    }

    @Override
    public int describeContents() {
        // The value is 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds CREATOR by name to rebuild instances, for example when arguments are restored.
     */
    public static final Creator<AfterScanModel> CREATOR = new Creator<AfterScanModel>() {
        @Override
        public AfterScanModel createFromParcel(Parcel in) {
            return new AfterScanModel(in);
        }

        @Override
        public AfterScanModel[] newArray(int size) {
            return new AfterScanModel[size];
        }
    };
}
