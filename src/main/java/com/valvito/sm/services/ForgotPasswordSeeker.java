/*
 * Sends a forgot-password JSON request to the forgot-password endpoint and parses the reply into a
 * ForgotPasswordDTO; ForgotPasswordService calls this from a background task and reads the DTO's
 * status.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.ForgotPasswordDTO;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

public class ForgotPasswordSeeker extends GenericSeeker<ForgotPasswordDTO> {

    public ForgotPasswordDTO retrieveForgotPasswordResponse(String jsonRequestString, Context context)
    throws ConnectException, JSONException {

        String urlString = constructForgotPasswordURL();

        try {
            String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(urlString, jsonRequestString);
            ForgotPasswordDTO forgotPasswordResponse = jsonRequestManager.parseForgotPasswordResponse(strJSONResonseString);
            return forgotPasswordResponse;
        } catch (ConnectException connectException) {
            // Rethrown without a message; the service only tests the exception type to pick which
            // error dialog to show.
            throw new ConnectException();
        } catch (JSONException jsonException) {
            throw new JSONException("Exception while parsing forgot password response:");
        }
    }
}
