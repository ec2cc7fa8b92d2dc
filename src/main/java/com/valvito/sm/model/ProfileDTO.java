/*
 * Groups one profile's login user data, partner preferences, contact details and user profile,
 * along with a few status fields, into one serializable object. Accessors read and write fields
 * directly, and nested objects are shared by reference, not copied.
 */
package com.valvito.sm.model;

import java.io.Serializable;

public class ProfileDTO extends BaseDTO implements Serializable {
	/**
	 * Fixed so that Java serialization reads older stored forms after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private boolean needMobileVerification;
	private boolean eoiReqAvailable;
	/**
	 * Held as a String; nothing here interprets its values.
	 */
	private String currEoiSentStatus;

	/**
	 * Serializing a ProfileDTO also writes these nested objects, so each non-null one must be
	 * Serializable; PartnerDetailsDTO and UserContactDTO are.
	 */
	private LoginUserDTO loginUserDTO;// User Details
	private PartnerDetailsDTO partnerDetails;
	private UserContactDTO contactDetails;
	private UserProfileDTO userProfile;

	public UserContactDTO getContactDetails() {
		return contactDetails;
	}

	public String getCurrEoiSentStatus() {
		return currEoiSentStatus;
	}

	public LoginUserDTO getLoginUserDTO() {
		return loginUserDTO;
	}

	public PartnerDetailsDTO getPartnerDetails() {
		return partnerDetails;
	}

	
	public UserProfileDTO getUserProfile() {
		return userProfile;
	}

	public boolean isEoiReqAvailable() {
		return eoiReqAvailable;
	}

	public boolean isNeedMobileVerification() {
		return needMobileVerification;
	}

	public void setContactDetails(UserContactDTO contactDetails) {
		this.contactDetails = contactDetails;
	}

	public void setCurrEoiSentStatus(String currEoiSentStatus) {
		this.currEoiSentStatus = currEoiSentStatus;
	}

	public void setEoiReqAvailable(boolean eoiReqAvailable) {
		this.eoiReqAvailable = eoiReqAvailable;
	}

	public void setLoginUserDTO(LoginUserDTO loginUserDTO) {
		this.loginUserDTO = loginUserDTO;
	}

	public void setNeedMobileVerification(boolean needMobileVerification) {
		this.needMobileVerification = needMobileVerification;
	}

	public void setPartnerDetails(PartnerDetailsDTO partnerDetails) {
		this.partnerDetails = partnerDetails;
	}

	
	public void setUserProfile(UserProfileDTO userProfile) {
		this.userProfile = userProfile;
	}

}
