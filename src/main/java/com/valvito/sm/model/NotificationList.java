/*
 * Wraps a list of NotificationDTO together with a status and a total count.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
	/**
	 * Starts as an empty list, so it is non-null unless setNotifications passes null; the getter
	 * returns this list itself.
	 */
	private List<NotificationDTO> notifications = new ArrayList<NotificationDTO>();
	private int status;
	private int totalcount;
	
	public List<NotificationDTO> getNotifications() {
		return notifications;
	}
	public int getStatus() {
		return status;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setNotifications(List<NotificationDTO> notifications) {
		this.notifications = notifications;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

}
