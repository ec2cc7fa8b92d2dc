/*
 * Holds one contact-request entry as plain strings: the requesting profile's name, photo path,
 * age, language, religion, city and state, plus a message id and a profile id. Values arrive
 * through the eight-argument constructor or the setters and are read back by the list adapter,
 * which turns empty or null ones into blank text.
 */
package com.cytavia.simplymarry;

class RequestContactDataModel {

    /**
     * Every field, age included, is kept as an unparsed String, so no range or format is enforced
     * here.
     */
    String profileName, imagePath, profileAge, profileLanguage, profileReligion, profileCity, profileState, msgId, profileId;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public RequestContactDataModel() {

    }

    /**
     * Sets eight of the nine fields; profileId is not a parameter, so it stays null until
     * setProfileId is called.
     */
    public RequestContactDataModel(String profileName, String imagePath, String profileAge, String profileLanguage, String profileReligion, String profileCity, String profileState, String msgId) {
        this.profileName = profileName;
        this.imagePath = imagePath;
        this.profileAge = profileAge;
        this.profileLanguage = profileLanguage;
        this.profileReligion = profileReligion;
        this.profileCity = profileCity;
        this.profileState = profileState;
        this.msgId = msgId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Returns null for objects built by either constructor unless setProfileId was called.
     */
    public String getProfileId() {
        return profileId;
    }

    public String getProfileAge() {
        return profileAge;
    }

    public String getProfileCity() {
        return profileCity;
    }

    public String getProfileLanguage() {
        return profileLanguage;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getProfileReligion() {
        return profileReligion;
    }

    public String getProfileState() {
        return profileState;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileAge(String profileAge) {
        this.profileAge = profileAge;
    }

    public void setProfileCity(String profileCity) {
        this.profileCity = profileCity;
    }

    public void setProfileLanguage(String profileLanguage) {
        this.profileLanguage = profileLanguage;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileReligion(String profileReligion) {
        this.profileReligion = profileReligion;
    }

    public void setProfileState(String profileState) {
        this.profileState = profileState;
    }


}
