/*
 * A serializable set of partner preference values. Some are multi-valued lists of strings, and the
 * rest are single strings plus one boolean. Accessors read and write fields directly with no
 * checks or conversion. List getters hand out the stored list itself, so a caller's changes to it
 * change this object.
 */
package com.valvito.sm.model;

import java.io.Serializable;
import java.util.List;

public class PartnerDetailsDTO implements Serializable {
	/**
	 * Fixed so that Java serialization reads older stored forms after fields change; a field
	 * missing from the stored form reads back as its default.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These are the only multi-valued fields; each stays null until its setter runs.
	 */
	private List<String> castes, educations, occupations, city, state,
			country;
	/**
	 * Every range bound, such as minimumAge and maximumAge, is a String; nothing here parses them
	 * or checks that a minimum is not above its maximum.
	 */
	private String aboutPartner, annualIncome, bodyType, complexion, drinking,
			eatingHabits, employedSectors, familyStatus, familyType,
			familyValues, manglik, maritalStatus, maximumAge, maximumHeight,
			maximunWeight, minimumAge, minimumHeight, minimunWeight,
			motherTongues, religion, smoking, specialCase;
	/**
	 * Primitive, so it reads false both when it was never set and when it was set to false.
	 */
	private boolean haveChildren;

	public String getAboutPartner() {
		return aboutPartner;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public String getBodyType() {
		return bodyType;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getCastes() {
		return castes;
	}

	public List<String> getCity() {
		return city;
	}

	public String getComplexion() {
		return complexion;
	}

	public List<String> getCountry() {
		return country;
	}

	public String getDrinking() {
		return drinking;
	}

	public String getEatingHabits() {
		return eatingHabits;
	}

	public List<String> getEducations() {
		return educations;
	}

	public String getEmployedSectors() {
		return employedSectors;
	}

	public String getFamilyStatus() {
		return familyStatus;
	}

	public String getFamilyType() {
		return familyType;
	}

	public String getFamilyValues() {
		return familyValues;
	}

	public String getManglik() {
		return manglik;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getMaximumAge() {
		return maximumAge;
	}

	public String getMaximumHeight() {
		return maximumHeight;
	}

	/**
	 * Accessor names follow the field spelling maximunWeight; default serialization keys the
	 * stored value by that field name, so renaming the field drops it from older stored forms.
	 */
	public String getMaximunWeight() {
		return maximunWeight;
	}

	public String getMinimumAge() {
		return minimumAge;
	}

	public String getMinimumHeight() {
		return minimumHeight;
	}

	/**
	 * The same spelling rule as for maximunWeight applies to this pair.
	 */
	public String getMinimunWeight() {
		return minimunWeight;
	}

	/**
	 * Held as one String, unlike the list-valued fields.
	 */
	public String getMotherTongues() {
		return motherTongues;
	}

	public List<String> getOccupations() {
		return occupations;
	}

	public String getReligion() {
		return religion;
	}

	public String getSmoking() {
		return smoking;
	}

	public String getSpecialCase() {
		return specialCase;
	}

	public List<String> getState() {
		return state;
	}

	/**
	 * The bean getter isHaveChildren pairs with setHaveChildren, giving the property haveChildren.
	 */
	public boolean isHaveChildren() {
		return haveChildren;
	}

	public void setAboutPartner(String aboutPartner) {
		this.aboutPartner = aboutPartner;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	/**
	 * Keeps the passed list by reference; later changes to that list show through getCastes.
	 */
	public void setCastes(List<String> castes) {
		this.castes = castes;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}

	public void setComplexion(String complexion) {
		this.complexion = complexion;
	}

	public void setCountry(List<String> country) {
		this.country = country;
	}

	public void setDrinking(String drinking) {
		this.drinking = drinking;
	}

	public void setEatingHabits(String eatingHabits) {
		this.eatingHabits = eatingHabits;
	}

	public void setEducations(List<String> educations) {
		this.educations = educations;
	}

	public void setEmployedSectors(String employedSectors) {
		this.employedSectors = employedSectors;
	}

	public void setFamilyStatus(String familyStatus) {
		this.familyStatus = familyStatus;
	}

	public void setFamilyType(String familyType) {
		this.familyType = familyType;
	}

	public void setFamilyValues(String familyValues) {
		this.familyValues = familyValues;
	}

	public void setHaveChildren(boolean haveChildren) {
		this.haveChildren = haveChildren;
	}

	public void setManglik(String manglik) {
		this.manglik = manglik;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setMaximumAge(String maximumAge) {
		this.maximumAge = maximumAge;
	}

	public void setMaximumHeight(String maximumHeight) {
		this.maximumHeight = maximumHeight;
	}

	public void setMaximunWeight(String maximunWeight) {
		this.maximunWeight = maximunWeight;
	}

	public void setMinimumAge(String minimumAge) {
		this.minimumAge = minimumAge;
	}

	public void setMinimumHeight(String minimumHeight) {
		this.minimumHeight = minimumHeight;
	}

	public void setMinimunWeight(String minimunWeight) {
		this.minimunWeight = minimunWeight;
	}

	public void setMotherTongues(String motherTongues) {
		this.motherTongues = motherTongues;
	}

	public void setOccupations(List<String> occupations) {
		this.occupations = occupations;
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

	public void setState(List<String> state) {
		this.state = state;
	}

}
