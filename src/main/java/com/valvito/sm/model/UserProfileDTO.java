/*
 * Holds one member profile as a serializable set of values: identity, birth details, physical
 * traits, lifestyle, religion and community, location, education and work, family background and
 * favourites. Every value except the children flag is a String or a list of Strings, kept exactly
 * as given with no parsing, trimming or checking. Each getter returns its field as stored. Setters
 * can be called in any order and any number of times, and the last value written wins.
 */
package com.valvito.sm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, serializing an instance also serializes the runtime
 * object behind each list field, so that only succeeds when the lists handed to the list setters
 * are themselves serializable.
 */
public class UserProfileDTO implements Serializable {

	/**
	 * Declared explicitly so the stream identifier does not depend on the default computed from
	 * the class shape; a serialized stream carrying a different value is rejected when read back.
	 */
	private static final long serialVersionUID = 1L;

	private String profileId;

	private String name;

	/**
	 * Kept as text, so a value such as "29" is never converted or checked against dateOfBirth;
	 * callers that compare or sort by age must parse it themselves.
	 */
	private String age;

	private String aboutMyFamily;

	private String aboutText;

	/**
	 * The capitalised field is read and written only through getCreatedBy and setCreatedBy, so
	 * tools that derive property names from accessors see it as createdBy.
	 */
	private String CreatedBy;

	private String gender;

	/**
	 * Date and time of birth are separate free-form strings with no format enforced, and neither
	 * setter looks at the other or at age.
	 */
	private String dateOfBirth;

	private String timeOfBirth;

	private String birthCity;

	private String birthCountry;

	/**
	 * Primitive, so it is never absent: a profile whose flag was never set reads as false, the
	 * same as an explicit no.
	 */
	private boolean hasChildren;

	private String height;

	/**
	 * The figure here means something only together with weightUnits; setting one leaves the other
	 * untouched, so both must be updated together to stay consistent.
	 */
	private String weight;

	private String weightUnits;

	/**
	 * The list object itself is held, not a copy: the getter returns the very reference the setter
	 * received, so changing the returned list changes this profile.
	 */
	private List<String> photoList;

	private String bodyType;

	private String complexion;

	private String subCaste;

	private String maritalStatus;

	private String smoking;

	private String drinking;

	private String eating;
	
	private String religion;
	
	private String caste;
	
	private String motherTongue;
	
	private String city;
	
	private String state;
	
	private String country;
	
	private String companyName;
	
	private String fieldOfStudy;
	
	private String lastLogin;
	
	/**
	 * Like CreatedBy, this capitalised field is reached through getPaidPlanName and
	 * setPaidPlanName, which accessor-based tools expose as paidPlanName.
	 */
	private String PaidPlanName;
	
	private String manglik;
	
	private String specialCase;
	
	private String liveWithParents;
	
	private String occupation;
	
	private String annualIncome;
	
	private String employedIn;
	
	private String highestQualification;
	
	private String firstName;
	
	private String familyStatus;
	
	private String familyType;
	
	private String fatherOccupation;
	
	private String motherOccupation;
	
	/**
	 * Sibling counts are text, so "2" and "two" are both accepted as given, and nothing ties them
	 * to the family fields.
	 */
	private String numOfBrothers;
	
	private String numOfSisters;
	
	private String familyValue;
	
	/**
	 * Movies, authors and destinations are lists, while genres, songs, singers and albums each
	 * hold a single String, so several values for those four must be packed into one string by the
	 * caller.
	 */
	private List<String> favoriteMovies;
	
	private List<String> favoriteAuthors;
	
	private String favoriteGenres;
	
	private String favoriteSongs;
	
	private String favoriteSingers;
	
	private String favoriteAlbums;
	
	private List<String> favoriteDestinations;
	
	/**
	 * Leaves every reference field null and hasChildren false, so code reading a new or partly
	 * filled profile must handle null from any getter other than isHasChildren.
	 */
	public UserProfileDTO() {

	}

	public String getAboutMyFamily() {
		return this.aboutMyFamily;
	}

	public String getAboutText() {
		return this.aboutText;
	}

	public String getAge() {
		return this.age;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public String getBirthCity() {
		return this.birthCity;
	}

	public String getBirthCountry() {
		return this.birthCountry;
	}

	public String getBodyType() {
		return this.bodyType;
	}
	
	public String getCaste() {
		return caste;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getComplexion() {
		return complexion;
	}

	public String getCountry() {
		return country;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getDrinking() {
		return drinking;
	}

	public String getEating() {
		return eating;
	}

	public String getEmployedIn() {
		return employedIn;
	}


	public String getFamilyStatus() {
		return familyStatus;
	}

	public String getFamilyType() {
		return familyType;
	}

	public String getFamilyValue() {
		return familyValue;
	}

	public String getFatherOccupation() {
		return fatherOccupation;
	}

	public String getFavoriteAlbums() {
		return favoriteAlbums;
	}

	/**
	 * Returns the stored list itself, which may be null if the setter was never called or was
	 * given null.
	 */
	public List<String> getFavoriteAuthors() {
		return favoriteAuthors;
	}

	public List<String> getFavoriteDestinations() {
		return favoriteDestinations;
	}

	public String getFavoriteGenres() {
		return favoriteGenres;
	}

	public List<String> getFavoriteMovies() {
		return favoriteMovies;
	}

	public String getFavoriteSingers() {
		return favoriteSingers;
	}

	public String getFavoriteSongs() {
		return favoriteSongs;
	}

	public String getFieldOfStudy() {
		return fieldOfStudy;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return this.gender;
	}

	public String getHeight() {
		return this.height;
	}

	public String getHighestQualification() {
		return highestQualification;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public String getLiveWithParents() {
		return liveWithParents;
	}

	public String getManglik() {
		return manglik;
	}

	public String getMaritalStatus() {
		return this.maritalStatus;
	}

	public String getMotherOccupation() {
		return motherOccupation;
	}

	public String getMotherTongue() {
		return motherTongue;
	}

	public String getName() {
		return this.name;
	}

	public String getNumOfBrothers() {
		return numOfBrothers;
	}

	public String getNumOfSisters() {
		return numOfSisters;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getPaidPlanName() {
		return PaidPlanName;
	}

	public List<String> getPhotoList() {
		return this.photoList;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public String getReligion() {
		return religion;
	}

	public String getSmoking() {
		return this.smoking;
	}

	public String getSpecialCase() {
		return specialCase;
	}

	public String getState() {
		return state;
	}

	public String getSubCaste() {
		return subCaste;
	}

	public String getTimeOfBirth() {
		return this.timeOfBirth;
	}

	public String getWeight() {
		return this.weight;
	}

	public String getWeightUnits() {
		return this.weightUnits;
	}

	/**
	 * Uses the is prefix allowed for boolean getters, so accessor-based tools pair it with
	 * setHasChildren as the property hasChildren.
	 */
	public boolean isHasChildren() {
		return this.hasChildren;
	}

	public void setAboutMyFamily(String aboutMyFamily) {
		this.aboutMyFamily = aboutMyFamily;
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}

	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}

	public void setBirthCountry(String birthCountry) {
		this.birthCountry = birthCountry;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}
	
	public void setCaste(String caste) {
		this.caste = caste;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setComplexion(String complexion) {
		this.complexion = complexion;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * The field is assigned without this because the parameter differs from the field in the case
	 * of its first letter, so the two names do not clash.
	 */
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setDrinking(String drinking) {
		this.drinking = drinking;
	}

	public void setEating(String eating) {
		this.eating = eating;
	}

	public void setEmployedIn(String employedIn) {
		this.employedIn = employedIn;
	}

	public void setFamilyStatus(String familyStatus) {
		this.familyStatus = familyStatus;
	}

	public void setFamilyType(String familyType) {
		this.familyType = familyType;
	}

	public void setFamilyValue(String familyValue) {
		this.familyValue = familyValue;
	}

	public void setFatherOccupation(String fatherOccupation) {
		this.fatherOccupation = fatherOccupation;
	}

	public void setFavoriteAlbums(String favoriteAlbums) {
		this.favoriteAlbums = favoriteAlbums;
	}

	/**
	 * Stores the caller's list by reference; passing null clears the favourites, and later changes
	 * the caller makes to that list show up through the getter.
	 */
	public void setFavoriteAuthors(List<String> favoriteAuthors) {
		this.favoriteAuthors = favoriteAuthors;
	}

	public void setFavoriteDestinations(List<String> favoriteDestinations) {
		this.favoriteDestinations = favoriteDestinations;
	}

	public void setFavoriteGenres(String favoriteGenres) {
		this.favoriteGenres = favoriteGenres;
	}

	public void setFavoriteMovies(List<String> favoriteMovies) {
		this.favoriteMovies = favoriteMovies;
	}

	public void setFavoriteSingers(String favoriteSingers) {
		this.favoriteSingers = favoriteSingers;
	}

	public void setFavoriteSongs(String favoriteSongs) {
		this.favoriteSongs = favoriteSongs;
	}

	public void setFieldOfStudy(String fieldOfStudy) {
		this.fieldOfStudy = fieldOfStudy;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * The only setter taking a primitive, so unlike the others it cannot be used to clear its
	 * value back to an unset state.
	 */
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setHighestQualification(String highestQualification) {
		this.highestQualification = highestQualification;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public void setLiveWithParents(String liveWithParents) {
		this.liveWithParents = liveWithParents;
	}

	public void setManglik(String manglik) {
		this.manglik = manglik;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setMotherOccupation(String motherOccupation) {
		this.motherOccupation = motherOccupation;
	}

	public void setMotherTongue(String motherTongue) {
		this.motherTongue = motherTongue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumOfBrothers(String numOfBrothers) {
		this.numOfBrothers = numOfBrothers;
	}

	public void setNumOfSisters(String numOfSisters) {
		this.numOfSisters = numOfSisters;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setPaidPlanName(String paidPlanName) {
		PaidPlanName = paidPlanName;
	}

	/**
	 * Keeps the caller's list reference, so the same list object can end up shared between this
	 * profile and whatever built it.
	 */
	public void setPhotoList(List<String> photoList) {
		this.photoList = photoList;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public void setSpecialCase(String specialCase) {
		this.specialCase = specialCase;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSubCaste(String subCaste) {
		this.subCaste = subCaste;
	}

	public void setTimeOfBirth(String timeOfBirth) {
		this.timeOfBirth = timeOfBirth;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Accepts any text, including null, without checking it against weight or converting an
	 * existing weight into the new units.
	 */
	public void setWeightUnits(String weightUnits) {
		this.weightUnits = weightUnits;
	}

}
