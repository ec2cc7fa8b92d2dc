package com.valvito.listeners;

/**
 * This interface can be used by handler classes to return a result object
 * when the processing of the responses from async server request is done.
 *
 */
public interface ProfileListener {
	
	/**
	 * Method to be implemented to get the result object when the response from server is processed 
	 * @param result - the result object when the processing of the responses from server is done.  
	 * @param exception - any Exception received, null if nothing
	 */
	public void onCompleteProfileListener(Object result, Exception exception);
}
