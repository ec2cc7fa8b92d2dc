/*
 * Wraps a list of photo upload DTOs so it can be passed between Android components as a
 * Parcelable. writeToParcel writes the list, and the Parcel constructor reads it back in the same
 * form.
 */
package com.valvito.sm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImagePreviewDTO implements Parcelable {

    public ArrayList<PhotoUploadDTO> choices;
    public ImagePreviewDTO(Parcel in) {
        // Must mirror writeToParcel, which writes only this list. Any field added to one side has
        // to be added to the other in the same order.
        this.choices = in.readArrayList(null);
    }

    public ImagePreviewDTO(ArrayList<PhotoUploadDTO> data) {
        this.choices = data;
    }

    /**
     * Android rebuilds instances through this static CREATOR field. Both of its methods delegate
     * to the constructors.
     */
    public static Parcelable.Creator<ImagePreviewDTO> CREATOR = new Parcelable.Creator<ImagePreviewDTO>() {
        @Override
        public ImagePreviewDTO createFromParcel(Parcel in) {
            return new ImagePreviewDTO(in);
        }

        @Override
        public ImagePreviewDTO[] newArray(int size) {
            return new ImagePreviewDTO[size];
        }
    };

    /**
     * Returns the choices field itself, not a copy.
     */
    public ArrayList<PhotoUploadDTO> getDataPhoto(){
        return choices;
    }
    @Override
    public int describeContents() {
        // Returns 0, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(choices);
    }


}
