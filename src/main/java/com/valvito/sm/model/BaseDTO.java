package com.valvito.sm.model;

import java.io.Serializable;

/**
 * The fields common to every server response: status, message and count.
 */
public class BaseDTO implements Serializable {
	/**
	 * A subclass is serializable only when its own added fields are serializable too.
	 */
	private String status;
	private String message;
	private int count;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
