/*
 * Holds one blocked profile's id, display name and image path. Unblock fills it through the
 * setters and the adapter reads it through the getters. The fields are public, so Unblock's click
 * handler reads blockedProfileID directly.
 */
package com.cytavia.simplymarry;

public class UnblockListDataModel {

	public String blockedProfileID;
	public String blockedProfileName;
	public String imagePath;

	public UnblockListDataModel() {
	}

	/**
	 * Sets only the id; the name and image path stay null.
	 */
	public UnblockListDataModel(String pblockedProfileID) {

		blockedProfileID = pblockedProfileID;
	}

	public String getBlockedProfileID() {
		return blockedProfileID;
	}

	public String getBlockedProfileName() {
		return blockedProfileName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setBlockedProfileID(String blockedProfileID) {
		this.blockedProfileID = blockedProfileID;
	}

	public void setBlockedProfileName(String blockedProfileName) {
		this.blockedProfileName = blockedProfileName;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
