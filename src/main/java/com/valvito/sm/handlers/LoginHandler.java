package com.valvito.sm.handlers;

import com.valvito.sm.model.LoginResponseDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Handler class processes the response received for the login request.
 *
 */
public class LoginHandler {
	
	private JSONObject jObject;
	private LoginResponseDTO loginResponse = new LoginResponseDTO();
		
	/**
	 * The Constructor for the LoginHandler class
	 */ 
	public LoginHandler(){}
	
	/**
	 * The parseLoginResponse() method implements the JSON parsing functionality
	 * for the response String received as the parameter. The JSON parser used here is a wrapper object 
	 * JSONObject provided by Android.
	 * 
	 * @param loginResponse - The response String to be processed.
	 * @throws JSONException - The exception thrown if any error occurs during parsing.
	 */
	public void parseLoginResponse(String loginResponse) throws JSONException {
		String status = "";	
		
		try{
			jObject = new JSONObject(loginResponse);
			
			//status parsing
			status = jObject.getString("status");
			
			// A status of "0" requires "indiatTimesId" and "profileId". Gender defaults to "Male",
			// the photo flag to false, and the other fields to "".
			if(status.equals("0")){
				String indiaTimesId = jObject.getString("indiatTimesId");
				this.loginResponse.setIndiaTimesID(indiaTimesId);
				this.loginResponse.setProfileId(jObject.getString("profileId"));
				this.loginResponse.setGender(jObject.has("gender")?jObject.getString("gender"):"Male");
				this.loginResponse.setHasPrimaryPhoto(jObject.has("hasPrimryPhoto")?jObject.getBoolean("hasPrimryPhoto"):false);
				this.loginResponse.setPhotoId(jObject.has("photoId")?jObject.getString("photoId"):"");
				this.loginResponse.setCountry_code(jObject.has("COUNTRY")?jObject.getString("COUNTRY"):"");
				this.loginResponse.setMobile_no(jObject.has("MOBILE")?jObject.getString("MOBILE"):"");
			}
			// status 1 with a registration step: registration is not finished yet
			else if(status.equals("1") && jObject.has("REG_STEP") && jObject.getString("REG_STEP").length() > 0){
				this.loginResponse.setProfileId(jObject.getString("PROFILE_ID"));
				this.loginResponse.setGender(jObject.getString("gender"));
				this.loginResponse.setStep(jObject.getString("REG_STEP"));
			}
			else{
				this.loginResponse.setIndiaTimesID(null);
				// For any other status, "message" is required, and the India Times ID is cleared
				// to null.
				this.loginResponse.setMessage(jObject.getString("message"));
			}
			// Status is set last, so on failure the status is unset while earlier fields may
			// already be filled.
			this.loginResponse.setStatus(status);
		}catch(Exception e){
			throw new JSONException("Exception while parsing");
		}		
	}
	
	/**
	 * The retrieveLoginResponse() method returns the LoginResponseDTO object 
	 * containing the parsed data from the response String.
	 * The parsed data is in the form of respective member variables of respective class. 
	 * @return - LoginResponseDTO object containing the parsed data.
	 */
	public LoginResponseDTO retrieveLoginResponse(){
		return loginResponse; 
	}
}
