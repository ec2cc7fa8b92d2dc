/*
 * Fetches lists of brief profiles from the server, one method per list kind. Each method picks its
 * endpoint from the URL builders inherited from GenericSeeker, sends the caller's request string
 * through HttpRetriever, and hands the reply text to the shared jsonRequestManager. Every list
 * method except the notification one parses with the same ConciseProfileListDTO parser, so those
 * lists differ only by endpoint and error text. Failures surface as ConnectException or
 * JSONException. The rethrown exceptions carry a fixed message and drop the original cause, so
 * callers can branch on the type only.
 */
package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.model.NotificationList;
import com.valvito.sm.util.HttpRetriever;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Seeker implementation to handle the concise profile lists.
 */
public class ConciseProfileListSeeker extends GenericSeeker<ConciseProfileDTO> {

    /**
     * Needs no setup of its own; the parser and HTTP helper come from GenericSeeker's field
     * initializers.
     */
    public ConciseProfileListSeeker() {
        super();
    }

    /**
     * Runs a profile search: the request JSON goes to the search endpoint and the reply becomes a
     * ConciseProfileListDTO, which stays null only if the parser itself returns null.
     */
    public ConciseProfileListDTO retrieveSearchResultList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

    	String strURL = constructSearchURL();
    	ConciseProfileListDTO objConciseProfileListDTO = null;

    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		// A fresh ConnectException with no message replaces the caught one, so callers get the
    		// failure type but not its details.
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		// The parser's own message is not appended, unlike the conversation seekers, so the
    		// text only tells which list failed.
    		throw new JSONException("Exception while parsing search result response:");
    	}
    	return objConciseProfileListDTO;
    }

    /**
     * Unlike the other methods, this one fetches by URL rather than posting a body: the request
     * string is appended after "?" as is, with no encoding.
     */
    public NotificationList retrieveNotificationList(String objJSONRequest, Context paramContext) throws ConnectException, JSONException {

    	String strURL = constructNotificationURL();

    	try {
    		// With an endpoint U and a request of p=1, the address fetched is U?p=1; the reply is
    		// parsed into a NotificationList rather than a profile list.
    		String strJSONResonseString = HttpRetriever.getHTML(strURL+"?"+objJSONRequest);
    		NotificationList objConciseProfileListDTO = jsonRequestManager.parseNotificationRequestResponse(strJSONResonseString);
    		return objConciseProfileListDTO;
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing accepted contacts response:");
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw new JSONException("Exception while parsing accepted contacts response:");
    	}
    }

    /**
     * Fetches the contacts whose requests were accepted; the flow matches the search method, with
     * only the endpoint and the error text changed.
     */
    public ConciseProfileListDTO retrieveAcceptedContactsList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructAcceptedContactsURL();
		// Starts as null so the method returns whatever the parser gives; every failure leaves
		// through the catch blocks instead of reaching the return.
		ConciseProfileListDTO objConciseProfileListDTO = null;

    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing accepted contacts response:");
    	}
    	return objConciseProfileListDTO;
    }

    /**
     * Retrieving pending request list
     *
     * @param paramJSONRequestString
     * @param paramContext
     * @return
     * @throws ConnectException
     * @throws JSONException
     */
    public ConciseProfileListDTO retrieveInvititionList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {
    	
    	// Pending requests come from the pending-user endpoint but share the concise profile
    	// parser, so the result has the same shape as a search.
    	String strURL = constructPendingRequestURL();
    	ConciseProfileListDTO objConciseProfileListDTO = null;
    	
    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing I am seeking  response:");
    	}
    	return objConciseProfileListDTO;
    }

    /**
     * Retrieving i am seeking list
     *
     * @param paramJSONRequestString
     * @param paramContext
     * @return
     * @throws ConnectException
     * @throws JSONException
     */
    public ConciseProfileListDTO retrieveIAmSeekingList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

    	// Profiles the user is seeking come from the is-seeking-for endpoint; the request string
    	// is passed through unchanged.
    	String strURL = constructIAmSeekingURL();
    	ConciseProfileListDTO objConciseProfileListDTO = null;
    	
    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing I am seeking  response:");
    	}
    	return objConciseProfileListDTO;
    }

    
    
    /**
     * Lists profiles that viewed the current user's profile; same post-then-parse steps as the
     * other concise lists.
     */
    public ConciseProfileListDTO retrieveWhoViewedMeList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructWhoViewedMeURL();
		ConciseProfileListDTO objConciseProfileListDTO = null;

    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing who viewed me response:");
    	}
    	return objConciseProfileListDTO;
    }

    /**
     * Retrieving yet to view list
     *
     * @param paramJSONRequestString
     * @param paramContext
     * @return
     * @throws ConnectException
     * @throws JSONException
     */
    public ConciseProfileListDTO retrieveYetToViewList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

    	// Profiles not yet viewed come from the yet-to-be-viewed endpoint and are parsed into the
    	// common list DTO.
    	String strURL = constructYetToViewURL();
    	ConciseProfileListDTO objConciseProfileListDTO = null;
    	
    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing I am seeking  response:");
    	}
    	return objConciseProfileListDTO;
    }
    
    /**
     * Lists profiles the current user has viewed; only the endpoint and the error text differ from
     * the who-viewed-me method.
     */
    public ConciseProfileListDTO retrieveWhoIViewedList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

		String strURL = constructWhoIViewedURL();
		ConciseProfileListDTO objConciseProfileListDTO = null;
		
    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing who i viewed response:");
    	}
    	return objConciseProfileListDTO;
    }

    /**
     * Retrieving seeking me list
     * @param paramJSONRequestString
     * @param paramContext
     * @return
     * @throws ConnectException
     * @throws JSONException
     */
    public ConciseProfileListDTO retrieveSeekingMeList(String paramJSONRequestString, Context paramContext) throws ConnectException, JSONException {

    	// Profiles seeking the current user come from the seeking-me endpoint; a null parse result
    	// is returned as null without any check.
    	String strURL = constructSeekingMeURL();
    	ConciseProfileListDTO objConciseProfileListDTO = null;
    	
    	try {
    		String strJSONResonseString = HttpRetriever.getResponseForHttpRequest(strURL, paramJSONRequestString);
    		objConciseProfileListDTO = jsonRequestManager.parseConciseProfileListResponse(strJSONResonseString);
    	} catch (ConnectException objConnectException) {
    		throw new ConnectException();
    	} catch (JSONException objJSONException) {
    		throw new JSONException("Exception while parsing seeking me response:");
    	}
    	return objConciseProfileListDTO;
    }

}
