/*
 * Carries the outcome of a background task: either a result or one of two connection exceptions.
 * Each constructor sets exactly one field and leaves the others null, so callers check getError
 * and getTimeoutError for null before using getResult.
 */
package com.valvito.sm.util;

import java.net.ConnectException;

import org.apache.http.conn.ConnectTimeoutException;

public class TaskResult<T> {
	
	private ConnectException error = null;
	private ConnectTimeoutException timeoutError = null;
    private T result = null;

	public TaskResult (T result){ 
		this.result = result; 
	}
    public TaskResult(ConnectException e) {
    	this.error=e;
    }
    public TaskResult(ConnectTimeoutException e) {
    	this.timeoutError=e;
    }
    public ConnectException getError (){
    	return this.error;
    }
    public T getResult(){
    	return this.result;
    }
    public ConnectTimeoutException getTimeoutError() {
    	return this.timeoutError;
    }
}
