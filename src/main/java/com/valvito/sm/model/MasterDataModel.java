/*
 * Holds a code and a description pair that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the two strings in the
 * same order, first the code, then the description.
 */
package com.valvito.sm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MasterDataModel implements Parcelable{
    String code;
    String description;

    /**
     * Android uses this static creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MasterDataModel> CREATOR = new Creator<MasterDataModel>() {
        @Override
        public MasterDataModel createFromParcel(Parcel in) {
            return new MasterDataModel(in);
        }

        @Override
        public MasterDataModel[] newArray(int size) {
            return new MasterDataModel[size];
        }
    };

    /**
     * Reads in write order: code, then description. Swapping either side would swap the two
     * values.
     */
    protected MasterDataModel(Parcel in) {
        code = in.readString();
        description = in.readString();
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public MasterDataModel() {

    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(description);
    }

}
