/*
 * Fetches the current user's profile with the given session ID and parses it into a ProfileDTO.
 * Connection errors are rethrown as a new ConnectException with no message, and parse errors as a
 * JSONException with a prefixed message.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class ProfileSeeker extends GenericSeeker<ProfileDTO> {

	public ProfileDTO retrieveProfileResponse(String sessionID, Context context)
			throws ConnectException, JSONException {

		String urlStr = constructGetProfileURL();

		try {
			String response = HttpRetriever.getResponseForHttpRequest(urlStr,
					sessionID);
			return jsonRequestManager.parseUserProfileResponse(response);
		} catch (ConnectException e) {
			throw new ConnectException();
		} catch (JSONException e) {
			throw new JSONException (
					"Exception while parsing get profile response:"
							+ e.getMessage());

		}
	}

}
