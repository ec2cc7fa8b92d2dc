/*
 * Holds a mobile number with its phone code and country code as separate strings. It implements
 * Serializable but declares no serialVersionUID, so Java computes one from the class structure,
 * and any change to the class breaks reading data serialized before the change.
 */
package com.valvito.sm.model;

import java.io.Serializable;

public class LoginUserDTO implements Serializable{
	
    private String userMobile;
    private String phoneCode;
    private String countryCode;
    
	public String getCountryCode() {
		return countryCode;
	}
	public String getPhoneCode() {
		return phoneCode;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	
	
	
	
	
     
 }
