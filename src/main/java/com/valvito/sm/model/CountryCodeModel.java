/*
 * Holds a country code, its phone code and a display name as plain strings, set and read through
 * accessors. Its fields are package-private, so code in the same package can bypass the setters.
 */
package com.valvito.sm.model;

public class CountryCodeModel {
    String countryCode;
    String phoneCode;
    String name;

    /**
     * Leaves all three fields null until the setters run.
     */
    public CountryCodeModel() {

    }


    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
