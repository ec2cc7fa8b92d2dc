/*
 * Carries a photo's file path, id and primary flag, and can cross Android component boundaries as
 * a Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.valvito.sm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoUploadDTO implements Parcelable {
	private String filePath;
	private String photoId;
	private boolean isprimary;
	
	
	

	/**
	 * Needed by Android to create new objects from a Parcel,
	 * individually or as arrays.
	 */
	public static final Parcelable.Creator<PhotoUploadDTO> CREATOR = new Parcelable.Creator<PhotoUploadDTO>() {
		@Override
		public PhotoUploadDTO createFromParcel(Parcel in) {
			return new PhotoUploadDTO(in);
		}

		@Override
		public PhotoUploadDTO[] newArray(int size) {
			return new PhotoUploadDTO[size];
		}
	};

	/**
	 * No-argument constructor for building an instance and then filling it with setters.
	 */
	public PhotoUploadDTO(){
		
	}
	
	public PhotoUploadDTO(Parcel in) {
		this.filePath = in.readString();
		this.photoId = in.readString();
		// Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
		this.isprimary = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getPhotoId() {
		return photoId;
	}

	public boolean isprimary() {
		return isprimary;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setIsprimary(boolean isprimary) {
		this.isprimary = isprimary;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is important!
		dest.writeString(this.filePath);
		dest.writeString(this.photoId);
		dest.writeByte((byte) (this.isprimary ? 1 : 0));

	}

}
