/*
 * Holds one conversation between the current user and another profile. It carries the
 * conversation's identifiers, status flags, contact number parts, the message list and the other
 * profile's summary. It is a serializable bean filled and read through plain setters and getters,
 * with no checks between fields.
 */
package com.valvito.sm.model;

import java.io.Serializable;
import java.util.List;

public class ConversationDTO extends BaseDTO implements Serializable{

	/**
	 * The fixed serial version means Java serialization skips its version check when fields are
	 * added or removed.
	 */
	private static final long serialVersionUID = 1L;
	
	private String conversationId;
	
	private String userId;
	
	/**
	 * Pairs with otherUserProfileId. In the same way, selfImagePath pairs with otherUserImagePath,
	 * giving one value for each side.
	 */
	private String userProfileId;
	
	private String otherUserProfileId;
	
	/**
	 * Each boolean's accessors drop the is prefix: isAccepted() and setAccepted(), so the bean
	 * property is accepted. Mapping by field name sees the prefixed names instead.
	 */
	private boolean isAccepted;
	
	private boolean isVerified;
	
	private boolean isPurchased;
	
	private boolean isCrowned;
	
	private boolean isPaid;
	
	/**
	 * The mobile number, country code and phone code are three separate strings. Nothing here
	 * combines or validates them.
	 */
	private String mobileno;
	
	private boolean isMobileVerified;
	
	private String countrycode;
	private String phonecode;
	
	/**
	 * The getter returns this list reference itself and the setter stores the caller's list, so
	 * changes on either side show through.
	 */
	private List<MessageDetailDTO> messageDetailDTOs;
	
	private String selfImagePath;
	
	private String otherUserImagePath;
	
	private String profileName;

	/**
	 * Shared by reference like the message list, with no copy on get or set.
	 */
	private List<String> profilePhotos;
	
	private String profileAge;
	
	private String profileReligion;
	
	private String profileCaste;
	
	/**
	 * Named profileHeight here, while ConciseProfileDTO uses profileHt for the same kind of value.
	 * Copying between the two types must map the names by hand.
	 */
	private String profileHeight;
	
	private String profileCity;
	
	private String profileState;
	
	private String profileCountry;

	public String getConversationId() {
		return conversationId;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public List<MessageDetailDTO> getMessageDetailDTOs() {
		return messageDetailDTOs;
	}

	public String getMobileno() {
		return mobileno;
	}

	public String getOtherUserImagePath() {
		return otherUserImagePath;
	}

	public String getOtherUserProfileId() {
		return otherUserProfileId;
	}

	public String getPhonecode() {
		return phonecode;
	}

	public String getProfileAge() {
		return profileAge;
	}

	public String getProfileCaste() {
		return profileCaste;
	}

	public String getProfileCity() {
		return profileCity;
	}

	public String getProfileCountry() {
		return profileCountry;
	}

	public String getProfileHeight() {
		return profileHeight;
	}

	public String getProfileName() {
		return profileName;
	}

	public List<String> getProfilePhotos() {
		return profilePhotos;
	}

	public String getProfileReligion() {
		return profileReligion;
	}

	public String getProfileState() {
		return profileState;
	}

	public String getSelfImagePath() {
		return selfImagePath;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserProfileId() {
		return userProfileId;
	}

	public boolean isAccepted() {
		return isAccepted;
	}

	public boolean isCrowned() {
		return isCrowned;
	}

	public boolean isMobileVerified() {
		return isMobileVerified;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public boolean isPurchased() {
		return isPurchased;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setCrowned(boolean isCrowned) {
		this.isCrowned = isCrowned;
	}

	public void setMessageDetailDTOs(List<MessageDetailDTO> messageDetailDTOs) {
		this.messageDetailDTOs = messageDetailDTOs;
	}

	public void setMobileVerified(boolean isMobileVerified) {
		this.isMobileVerified = isMobileVerified;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public void setOtherUserImagePath(String otherUserImagePath) {
		this.otherUserImagePath = otherUserImagePath;
	}

	public void setOtherUserProfileId(String otherUserProfileId) {
		this.otherUserProfileId = otherUserProfileId;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	public void setPhonecode(String phonecode) {
		this.phonecode = phonecode;
	}

	public void setProfileAge(String profileAge) {
		this.profileAge = profileAge;
	}

	public void setProfileCaste(String profileCaste) {
		this.profileCaste = profileCaste;
	}

	public void setProfileCity(String profileCity) {
		this.profileCity = profileCity;
	}

	public void setProfileCountry(String profileCountry) {
		this.profileCountry = profileCountry;
	}

	public void setProfileHeight(String profileHeight) {
		this.profileHeight = profileHeight;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setProfilePhotos(List<String> profilePhotos) {
		this.profilePhotos = profilePhotos;
	}

	public void setProfileReligion(String profileReligion) {
		this.profileReligion = profileReligion;
	}

	public void setProfileState(String profileState) {
		this.profileState = profileState;
	}

	public void setPurchased(boolean isPurchased) {
		this.isPurchased = isPurchased;
	}

	public void setSelfImagePath(String selfImagePath) {
		this.selfImagePath = selfImagePath;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserProfileId(String userProfileId) {
		this.userProfileId = userProfileId;
	}

	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	
}
