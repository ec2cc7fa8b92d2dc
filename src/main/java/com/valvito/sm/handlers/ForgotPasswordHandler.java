package com.valvito.sm.handlers;

import android.util.Log;

import com.valvito.sm.model.ForgotPasswordDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Handler class processes the response received for the request to
 * reset password for the user.
 *
 */
public class ForgotPasswordHandler {
	
	private JSONObject jObject;
	private ForgotPasswordDTO forgotPasswordDTO = new ForgotPasswordDTO();
		
	/**
	 * The Constructor for the ForgotPasswordHandler class
	 */ 
	public ForgotPasswordHandler(){}
	
	/**
	 * The parseForgotPasswordResponse() method implements the JSON parsing functionality
	 * for the response String received as the parameter. The JSON parser used here is a wrapper object 
	 * JSONObject provided by Android. 
	 * 
	 * @param forgotPasswordResponse - The response String to be processed.
	 * @throws JSONException - The exception thrown if any error occurs during parsing.
	 */
	public void parseForgotPasswordResponse(String forgotPasswordResponse) throws JSONException {
		String status = "";	
		String message = "";	
		Log.e("In parse ","In parse ");
		
		try{
				jObject = new JSONObject(forgotPasswordResponse);
			
			//status parsing
			try
			{
				// "status" and "message" are both required; either missing fails the parse.
				status = jObject.getString("status");								
				forgotPasswordDTO.setStatus(status);
			}
			catch(Exception e) {
				throw new JSONException("Exception while parsing");
			}			
			//message parsing
			try
			{
				message = jObject.getString("message");								
				forgotPasswordDTO.setMessage(message);
			}
			catch(Exception e) {
				throw new JSONException("Exception while parsing");
			}
		}catch(Exception e) {
			throw new JSONException("Exception while parsing");
		}		
	}
	
	/**
	 * The retrieveForgotPasswordResponse() method returns the 
	 * ForgotPasswordDTO object containing the parsed data from the response String.
	 * The parsed data is in the form of respective member variables of respective class. 
	 * @return - ForgotPasswordDTO object containing the parsed data.
	 */
	public ForgotPasswordDTO retrieveForgotPasswordResponse(){
		return forgotPasswordDTO; 
	}
}
