package com.valvito.sm.handlers;

import com.valvito.sm.model.BaseDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Handler class parses the common response fields status, message and count
 * into a BaseDTO.
 *
 */
public class BaseHandler {

	/**
	 * One DTO instance is reused, so each parseResponse call overwrites the previous values.
	 */
	private BaseDTO baseDTO = new BaseDTO();
	private JSONObject jsonObject;
	
	/**
	 * The constructor for the BaseHandler class.
	 */
	public BaseHandler(){}
	
	/**
	 * The parseResponse() method implements the JSON parsing functionality
	 * for the response String received as the parameter.
	 * The JSON parser used here is a wrapper object JSONObject provided by Android. 
	 * 
	 * @param response - The response String to be processed.
	 * @exception JSONException - The exception thrown if any error occurs during parsing 
	 */
	public void parseResponse(String response) throws JSONException {
		// Missing fields default to an empty status and message and a count of -1.
		String status = "";
		String message = "";
		int count = -1;

		try {
			this.jsonObject = new JSONObject(response);
			// status parsing
			if (jsonObject.has("status"))
				status = jsonObject.getString("status");
			baseDTO.setStatus(status);
			
			// message parsing
			if (jsonObject.has("message"))
				message = jsonObject.getString("message");
			baseDTO.setMessage(message);
			
			// count parsing
			if (jsonObject.has("count"))
				count = jsonObject.getInt("count");
			baseDTO.setCount(count);			
		} catch (Exception e) {
			// Any failure, including invalid JSON, becomes a JSONException with a fixed message;
			// the cause is dropped.
			throw new JSONException("Exception while parsing");
		}
	}
	
	/**
	 * The retrieveResponse() method returns the BaseDTO object containing the processed response data.
	 * @return - BaseDTO object containing the processed data as set by the parseResponse() method.
	 */
	public BaseDTO retrieveResponse(){
		return baseDTO;
	}
}
