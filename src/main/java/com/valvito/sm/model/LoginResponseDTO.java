/*
 * Holds the fields returned for a logged-in user: identifiers, gender, mobile number, country
 * code, a step value and a primary-photo flag. All of them are plain properties with accessors.
 */
package com.valvito.sm.model;

public class LoginResponseDTO extends BaseDTO {

	private String gender;

	private String indiaTimesID;

	private String photoId;

	private String profileId;

	/**
	 * The underscored field names carry into the accessor names, for example getMobile_no and
	 * getCountry_code.
	 */
	private String mobile_no;

	private String country_code;

	/**
	 * Kept as a string. Nothing here parses or checks it.
	 */
	private String step;

	/**
	 * The getter is isHasPrimaryPhoto, so the bean property is hasPrimaryPhoto.
	 */
	private boolean hasPrimaryPhoto;
	
	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIndiaTimesID() {
		return indiaTimesID;
	}

	public void setIndiaTimesID(String indiaTimesID) {
		this.indiaTimesID = indiaTimesID;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public boolean isHasPrimaryPhoto() {
		return hasPrimaryPhoto;
	}

	public void setHasPrimaryPhoto(boolean hasPrimaryPhoto) {
		this.hasPrimaryPhoto = hasPrimaryPhoto;
	}

}
