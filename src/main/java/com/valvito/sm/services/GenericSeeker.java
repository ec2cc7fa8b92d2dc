/*
 * Base class for the seeker classes. It gives each subclass its own JSON parser and HTTP helper,
 * plus a set of methods that each return one fixed server endpoint. Subclasses pick an endpoint,
 * post or fetch through HttpRetriever and parse with jsonRequestManager, so changing a server
 * address means editing only the matching method here.
 */
package com.valvito.sm.services;

import android.app.Activity;

import com.valvito.sm.util.HttpRetriever;

import java.io.Serializable;

public abstract class GenericSeeker<E> implements Serializable {

    /**
     * Created per seeker instance at construction; subclasses call its parse methods directly.
     */
    protected JSonRequestManager jsonRequestManager = new JSonRequestManager();
    protected HttpRetriever     httpRetriever = new HttpRetriever();
    /**
     * Public and not set anywhere here, so any code that reads it must assign it first.
     */
    public Activity             activity;

    /**
     * Each of these methods returns a literal endpoint and reads nothing from settings, so every
     * seeker targets the same host.
     */
    public String constructAcceptedContactsURL() {
        return "http://mobile.matrimony-app.example/MobileApp/getAcceptedContacts";
    }

    public String constructMessageListURL() {
        return "http://mobile.matrimony-app.example/MobileApp/getAllMessages";
    }

    public String constructMessageDetailURL() {
        return "http://mobile.matrimony-app.example/MobileApp/getMessageDetail";
    }
    
    public String constructAcceptMessageRequestURL()
    {
        return "http://mobile.matrimony-app.example/MobileApp/acceptRequest";
    }

    public String constructSendChatMessageURL() {
        return "http://mobile.matrimony-app.example/MobileApp/sendMessage";
    }

    public String constructDeclineMessageRequestURL() {
        return "http://mobile.matrimony-app.example/MobileApp/declineRequest";
    }

    public String constructReportBlockRequestURL() {
        return "http://mobile.matrimony-app.example/MobileApp/blockedUser";
    }

    public String constructReportAbuseRequestURL() {
        return "http://mobile.matrimony-app.example/MobileApp/saveAbuseReport";
    }

    public String constructSearchURL() {
        return "http://mobile.matrimony-app.example/MobileApp/search";
    }
    
    public String constructMessageCountURL()
    {
        return "http://mobile.matrimony-app.example/MobileApp/getInboxCount";
    }
    
	/**
	 * Login and forgot password use HTTPS and the lower-case mobileApp path, while most others use
	 * plain HTTP and MobileApp; keep each path exactly as written, including its case.
	 */
	public String constructLoginURL() {
		return "https://mobile.matrimony-app.example/mobileApp/login";
	}
	
	public String constructGetProfileURL() {
		return "http://mobile.matrimony-app.example/MobileApp/profile";
	}
	
	/**
	 * Push registration sits under a different path prefix from the other endpoints.
	 */
	public String constructSendGCMRegisrationURL() {
		return "http://mobile.matrimony-app.example/mobile/push/PushRegistration";
	}
	
	public String constructForgotPasswordURL() {
		return "https://mobile.matrimony-app.example/mobileApp/forgot_password";
	}
	
	/**
	 * ConciseProfileListSeeker appends a query string to this endpoint rather than posting a body
	 * to it.
	 */
	public String constructNotificationURL() {
		return "http://mobile.matrimony-app.example/MobileApp/user/notifications";
	}
	
	public String constructPendingRequestURL() {
		return "http://mobile.matrimony-app.example/MobileApp/pendingUser";
	}
	
	public String constructIAmSeekingURL() {
		return "http://mobile.matrimony-app.example/MobileApp/isSeekingFor";
	}
	
	public String constructYetToViewURL() {
		return "http://mobile.matrimony-app.example/MobileApp/yetToBeViewed";
	}
	
    public String constructWhoViewedMeURL() {
		return "http://mobile.matrimony-app.example/MobileApp/getWhoViewedMyProfile";
	}
    
    public String constructWhoIViewedURL() {
		return "http://mobile.matrimony-app.example/MobileApp/getProfilesIViewed";
	}
    
    public String constructSeekingMeURL() {
		return "http://mobile.matrimony-app.example/MobileApp/seekingMe";
	}
	

}
