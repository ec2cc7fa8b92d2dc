/*
 * Plain holder of one notification's values; every accessor reads or writes its field directly,
 * with no checks or conversion.
 */
package com.valvito.sm.model;

public class NotificationDTO {
	private String fromName;
	/**
	 * Boxed Integer, so it is null until set, and auto-unboxing a null id throws
	 * NullPointerException.
	 */
	private Integer id;
	private String msgDate;
	private String msgText;
	private String msgType;
	private String profileImgUrl;

	public String getFromName() {
		return fromName;
	}

	public Integer getId() {
		return id;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public String getMsgText() {
		return msgText;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

}
