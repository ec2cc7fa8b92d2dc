package com.valvito.sm.handlers;

import android.util.Log;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Handler class processes the response received for the request to 
 * get a list of concise profiles.
 * 
 */
public class ConciseProfileListHandler {

	private JSONArray resultJsonArray;
	private JSONObject jObject;
	private ConciseProfileListDTO conciseProfileListDTO = new ConciseProfileListDTO();
	ConciseProfileDTO currentProfile;
	/**
	 * Profiles accumulate across calls on the same instance.
	 */
	List<ConciseProfileDTO> profiles = new ArrayList<ConciseProfileDTO>();
	/**
	 * Static, so this value is shared by every instance and holds the last parsed totalCount.
	 */
	public static String totalCount;

	/**
	 * The Constructor for the ConciseProfileListHandler class
	 */
	public ConciseProfileListHandler() {
	}

	/**
	 * The parseConciseProfileListResponse() method implements the JSON parsing
	 * functionality for the response String received as the parameter. The JSON
	 * parser used here is a wrapper object JSONObject provided by Android.
	 * 
	 * @param conciseProfileListResponse - the String containing concise profile list
	 * @throws JSONException
	 */
	public void parseConciseProfileListResponse(
			String conciseProfileListResponse) throws JSONException {
		String status = "";
		String message = "";
		String resultData = "";
		Log.e("In parse ", "In parse ");
		try {
			jObject = new JSONObject(conciseProfileListResponse);

			// status parsing
			try {
				// Both "status" and "totalCount" are required; totalCount must parse as an
				// integer, or parsing fails.
				status = jObject.getString("status");
				totalCount = jObject.getString("totalCount");
				conciseProfileListDTO.setStatus(status);
				conciseProfileListDTO.setTotalCount(Integer.parseInt(totalCount));
			} catch (Exception e) {
				throw new JSONException("Exception while parsing");
			}
			
			/*
			 * Status 0 means the result list is parsed; otherwise only the
			 * "message" field is parsed.
			 */
			if ("0".equals(status)) {
								
				// Total Count parsing
				try {
					int Count = Integer.parseInt(jObject.getString("totalCount"));
					conciseProfileListDTO.setTotalCount(Count);
				} catch (Exception e) {
					throw new JSONException("Exception while parsing");
				}
				
					// result parsing
					try {
					String resultJson = "";
					resultJson = jObject.getString("result");
					resultJsonArray = new JSONArray(resultJson);
					for (int i = 0; i < resultJsonArray.length(); i++) {
						resultData = resultJsonArray.getString(i);
						currentProfile = new ConciseProfileDTO();
						// Each result entry is one colon-separated string, and position decides
						// the field. For example "a:b:c" sets image path "a", name "b" and profile
						// id "c". Fields past the 17th are ignored, and missing trailing fields
						// stay unset. A value that itself contains ':' shifts every later field.
						String parsedResult[] = resultData.split(":");
						int j = -1;
						for (String temp : parsedResult) {
							j++;
							switch (j+1) {
							case 1:
								currentProfile.setImagePath(temp);
								break;
							case 2:
								currentProfile.setProfileName(temp);
								break;
							case 3:
								currentProfile.setProfileId(temp);
								break;
							case 4:
								currentProfile.setProfileAge(temp);
								break;
							case 5:
								currentProfile.setProfileHt(temp);
								break;
							case 6:
								currentProfile.setProfileReligion(temp);
								break;
							case 7:
								currentProfile.setProfileLanguage(temp);
								break;
							case 8:
								currentProfile.setProfileProfession(temp);
								break;
							case 9:
								currentProfile.setProfileCity(temp);
								break;
							case 10:
								currentProfile.setProfileState(temp);
								break;
							case 11:
								currentProfile.setProfileCaste(temp);
								break;
							case 12:
								currentProfile.setMsgID(temp);
								break;
							case 13:
								// Only a case-insensitive "true" sets the flag; any other text
								// gives false.
								if ("true".equalsIgnoreCase(temp))
									currentProfile.setMobileVerified(true);
								else
									// default false
									currentProfile.setMobileVerified(false);
								break;							
								
							case 14:
								if ("true".equalsIgnoreCase(temp))
									currentProfile.setAstroAvailable(true);
								else
									// default false
									currentProfile.setAstroAvailable(false);
								break;		
							case 15:
								currentProfile.setProfileGender(temp);
								break;		
							case 16:
								currentProfile.setProfilePhotoCount(temp);
								break;	
							case 17:
								currentProfile.setProfileMembershipStatus(temp);
								break;
							default:
								break;
							}

						}
						profiles.add(currentProfile);
					}
					conciseProfileListDTO.setConciseProfileDTOs(profiles);
				} catch (Exception e) {
					throw new JSONException("Exception while parsing");
				}
			} else {
				try {
					// message parsing
					message = jObject.getString("message");
					conciseProfileListDTO.setMessage(message);
				} catch (Exception e) {
					throw new JSONException("Exception while parsing");
				}
			}
		} catch (Exception e) {
			throw new JSONException("Exception while parsing");
		}
	}

	/**
	 * The retrieveConciseProfileListResponse() method returns the
	 * ConciseProfileListDTO object containing the parsed data from the response
	 * String. The parsed data is in the form of respective member variables of
	 * respective class.
	 * 
	 * @return - ConciseProfileListDTO object containing the parsed data.
	 */
	public ConciseProfileListDTO retrieveConciseProfileListResponse() {
		return conciseProfileListDTO;
	}
}
