/*
 * Carries the form data between wizard steps as a Parcelable inside fragment arguments. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them, so a new field
 * has to go into both at the same place. Tenants have no Parcelable of their own and go out as a
 * count followed by three strings each.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteza.fusionapplication.data.model.response.tsr.Category;

import java.util.ArrayList;

/**
 * The old wizard's TSR form (get_form_variables): the answer's status and message, the tenants a
 * request can be raised for, the issue and request categories, and the service-charge and
 * email-only settings.
 */
public class TSRFormModel implements Parcelable {

    public String status;
    public String message;
    /**
     * The lists start empty, so they are never null and the Parcel constructor can add to them
     * directly.
     */
    public ArrayList<TenantModel> listTenant = new ArrayList<>();
    public ArrayList<Category> listIssue = new ArrayList<>();
    public ArrayList<Category> listRequest = new ArrayList<>();
    /** "1" when requests carry no service charge choice. */
    public String ignoreServiceCharge;
    public String tsrEmailOnlyUrl;
    public String tsrEmailOnlyLabel;

    /** A tenant of the form: its name, its id and the hash the server knows it by. */
    public static class TenantModel {
        /**
         * Written and read in the order id, name, hash, which matches the order of the
         * constructor's parameters.
         */
        public String tenantID;
        public String tenantName;
        public String tenantHash;

        public TenantModel(String tenantID, String tenantName, String tenantHash) {
            this.tenantID = tenantID;
            this.tenantName = tenantName;
            this.tenantHash = tenantHash;
        }
    }

    public TSRFormModel() {
    }

    protected TSRFormModel(Parcel in) {
        status = in.readString();
        message = in.readString();
        // Count prefix written by writeToParcel. A count of zero leaves listTenant empty.
        int tenants = in.readInt();
        for (int i = 0; i < tenants; i++) {
            listTenant.add(new TenantModel(in.readString(), in.readString(), in.readString()));
        }
        // Issues come before requests, the same order writeToParcel uses with writeList.
        listIssue.addAll(Category.CREATOR.readList(in));
        listRequest.addAll(Category.CREATOR.readList(in));
        ignoreServiceCharge = in.readString();
        tsrEmailOnlyUrl = in.readString();
        tsrEmailOnlyLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeInt(listTenant.size());
        for (TenantModel tenant : listTenant) {
            dest.writeString(tenant.tenantID);
            dest.writeString(tenant.tenantName);
            dest.writeString(tenant.tenantHash);
        }
        Category.CREATOR.writeList(dest, listIssue, flags);
        Category.CREATOR.writeList(dest, listRequest, flags);
        dest.writeString(ignoreServiceCharge);
        dest.writeString(tsrEmailOnlyUrl);
        dest.writeString(tsrEmailOnlyLabel);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    /**
     * getParcelable rebuilds the model from a Parcel through this creator.
     */
    public static final Creator<TSRFormModel> CREATOR = new Creator<TSRFormModel>() {
        @Override
        public TSRFormModel createFromParcel(Parcel in) {
            return new TSRFormModel(in);
        }

        @Override
        public TSRFormModel[] newArray(int size) {
            return new TSRFormModel[size];
        }
    };
}
