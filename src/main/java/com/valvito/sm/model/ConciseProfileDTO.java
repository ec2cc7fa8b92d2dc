/*
 * Carries one profile's summary fields as plain text and flags, serializable, for list views and
 * message entries. It is filled and read only through its setters and getters, with no validation
 * or conversion.
 */
package com.valvito.sm.model;

import java.io.Serializable;

public class ConciseProfileDTO extends BaseDTO implements Serializable{

	/**
	 * The fixed version number means Java serialization does not reject older serialized forms
	 * after fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	
	private String profileId;
	
	private String profileName;
	
	/**
	 * Numeric-looking values such as this count, the age, the height and the unread total are kept
	 * as strings and never parsed here.
	 */
	private String profilePhotoCount;
	
	private String profileCaste;
	
	private String profileAge;
	
	private String profileHt;
	
	private String profileReligion;
	
	private String profileGender;
	
	private String profileLanguage;
	
	private String profileProfession;
	
	private String profileCity;
	
	private String profileState;
	
	private String profileCountry;
	
	private String profileMembershipStatus;
	
	/**
	 * The accessors drop the is prefix, so the bean property is astroAvailable while the field is
	 * named isAstroAvailable. The same holds for isMobileVerified.
	 */
	private boolean isAstroAvailable;
	
	private boolean isMobileVerified;
	
	private String lastmessage;
	
	/**
	 * The only int field. It defaults to 0 until setAddd is called.
	 */
	private int addd;
	
	private String imagePath;
	
	private String msgID;
	/**
	 * Stored as text, like the other counts, so callers must parse it themselves.
	 */
	private String totalunreadcount;

	
	public int getAddd() {
		return addd;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLastmessage() {
		return lastmessage;
	}

	public String getMsgID() {
		return msgID;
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

	public String getProfileGender() {
		return profileGender;
	}

	public String getProfileHt() {
		return profileHt;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getProfileLanguage() {
		return profileLanguage;
	}

	public String getProfileMembershipStatus() {
		return profileMembershipStatus;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getProfilePhotoCount() {
		return profilePhotoCount;
	}

	public String getProfileProfession() {
		return profileProfession;
	}

	public String getProfileReligion() {
		return profileReligion;
	}

	public String getProfileState() {
		return profileState;
	}

	public String getTotalunreadcount() {
		return totalunreadcount;
	}

	public boolean isAstroAvailable() {
		return isAstroAvailable;
	}

	public boolean isMobileVerified() {
		return isMobileVerified;
	}

	public void setAddd(int addd) {
		this.addd = addd;
	}

	public void setAstroAvailable(boolean isAstroAvailable) {
		this.isAstroAvailable = isAstroAvailable;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public void setMobileVerified(boolean isMobileVerified) {
		this.isMobileVerified = isMobileVerified;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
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

	public void setProfileGender(String profileGender) {
		this.profileGender = profileGender;
	}

	public void setProfileHt(String profileHt) {
		this.profileHt = profileHt;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setProfileLanguage(String profileLanguage) {
		this.profileLanguage = profileLanguage;
	}

	public void setProfileMembershipStatus(String profileMembershipStatus) {
		this.profileMembershipStatus = profileMembershipStatus;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setProfilePhotoCount(String profilePhotoCount) {
		this.profilePhotoCount = profilePhotoCount;
	}

	public void setProfileProfession(String profileProfession) {
		this.profileProfession = profileProfession;
	}

	public void setProfileReligion(String profileReligion) {
		this.profileReligion = profileReligion;
	}

	public void setProfileState(String profileState) {
		this.profileState = profileState;
	}

	public void setTotalunreadcount(String totalunreadcount) {
		this.totalunreadcount = totalunreadcount;
	}

}
