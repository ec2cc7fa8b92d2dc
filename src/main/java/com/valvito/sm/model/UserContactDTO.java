/*
 * A serializable holder of one contact record's strings and three boolean flags; accessors read
 * and write fields directly with no checks or conversion.
 */
package com.valvito.sm.model;

import java.io.Serializable;

public class UserContactDTO implements Serializable {
	/**
	 * Fixed so that Java serialization reads older stored forms after fields change; fields
	 * missing from a stored form read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All held as Strings; nothing here checks the format of a number or an email.
	 */
	private String contactName, mobileNumber, emailId, relation, contactSetting,
			contactTime, contactNumber;
	/**
	 * The getters isMobileVerified and isEmailVerified pair with setMobileVerified and
	 * setEmailVerified, so JavaBeans sees the properties mobileVerified and emailVerified; both
	 * read false until set.
	 */
	private boolean isMobileVerified, isEmailVerified;
	/**
	 * Its getter isCanShowContact gives the bean property canShowContact.
	 */
	private boolean canShowContact;

	public String getContactName() {
		return contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getContactSetting() {
		return contactSetting;
	}

	public String getContactTime() {
		return contactTime;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getRelation() {
		return relation;
	}

	public boolean isCanShowContact() {
		return canShowContact;
	}

	public boolean isEmailVerified() {
		return isEmailVerified;
	}

	public boolean isMobileVerified() {
		return isMobileVerified;
	}

	public void setCanShowContact(boolean canShowContact) {
		this.canShowContact = canShowContact;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setContactSetting(String contactSetting) {
		this.contactSetting = contactSetting;
	}

	public void setContactTime(String contactTime) {
		this.contactTime = contactTime;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEmailVerified(boolean isEmailVerified) {
		this.isEmailVerified = isEmailVerified;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setMobileVerified(boolean isMobileVerified) {
		this.isMobileVerified = isMobileVerified;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

}
