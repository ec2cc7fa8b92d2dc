/*
 * A serializable holder for one message's values: text, date, sender and receiver details, read
 * and flag states, reply and thread counts, and an attachment path. Each accessor reads or writes
 * its field directly with no checks or conversion, so a value comes back exactly as it was set,
 * and fields that are never set stay null, false or 0.
 */
package com.valvito.sm.model;

import java.io.Serializable;

public class MessageDetailDTO implements Serializable {
	/**
	 * Fixed so that Java serialization still accepts stored forms of this class after its fields
	 * change. A field added later reads back as its default, and a renamed field's stored value is
	 * dropped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The date is kept as a String; nothing here parses it or checks its format.
	 */
	private String messageDate;
	private String messageSource;
	private String messageText;
	private String messageType;
	/**
	 * The field, getter and setter share this exact spelling, which default serialization and
	 * name-based mappers use as the property key.
	 */
	private String messsageId;
	private String receiverName;
	private String receiverProfileId;
	private String senderName;
	private String senderProfileID;
	/**
	 * For these flags the getter is isX and the setter is setX without the is prefix, so a
	 * JavaBeans property such as receiverStarred maps to the field isReceiverStarred.
	 */
	private boolean isReceiverStarred;
	private boolean isReceiverFiltered;
	private boolean isSenderStarred;
	private boolean isUnlocked;
	private String senderReadStatus;
	private String receiverReadStatus;
	private int replyCount;
	private int threadCount;
	private String attachmentPath;
	private boolean showImageFromLocal;

	
	
	public String getAttachmentPath() {
		return attachmentPath;
	}
	public String getMessageDate() {
		return messageDate;
	}
	public String getMessageSource() {
		return messageSource;
	}
	public String getMessageText() {
		return messageText;
	}
	public String getMessageType() {
		return messageType;
	}
	public String getMesssageId() {
		return messsageId;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public String getReceiverProfileId() {
		return receiverProfileId;
	}
	public String getReceiverReadStatus() {
		return receiverReadStatus;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public String getSenderName() {
		return senderName;
	}
	public String getSenderProfileID() {
		return senderProfileID;
	}
	public String getSenderReadStatus() {
		return senderReadStatus;
	}
	public int getThreadCount() {
		return threadCount;
	}
	public boolean isReceiverFiltered() {
		return isReceiverFiltered;
	}
	public boolean isReceiverStarred() {
		return isReceiverStarred;
	}
	public boolean isSenderStarred() {
		return isSenderStarred;
	}
	public boolean isUnlocked() {
		return isUnlocked;
	}
	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}
	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}
	public void setMessageSource(String messageSource) {
		this.messageSource = messageSource;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public void setMesssageId(String messsageId) {
		this.messsageId = messsageId;
	}
	public void setReceiverFiltered(boolean isReceiverFiltered) {
		this.isReceiverFiltered = isReceiverFiltered;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public void setReceiverProfileId(String receiverProfileId) {
		this.receiverProfileId = receiverProfileId;
	}
	public void setReceiverReadStatus(String receiverReadStatus) {
		this.receiverReadStatus = receiverReadStatus;
	}
	public void setReceiverStarred(boolean isReceiverStarred) {
		this.isReceiverStarred = isReceiverStarred;
	}
	
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public void setSenderProfileID(String senderProfileID) {
		this.senderProfileID = senderProfileID;
	}
	public void setSenderReadStatus(String senderReadStatus) {
		this.senderReadStatus = senderReadStatus;
	}
	public void setSenderStarred(boolean isSenderStarred) {
		this.isSenderStarred = isSenderStarred;
	}

	/**
	 * Named with should rather than is, so JavaBeans introspection does not pair it with
	 * setShowImageFromLocal as a readable property.
	 */
	public boolean shouldShowImageFromLocal() {
		return showImageFromLocal;
	}

	public void setShowImageFromLocal(boolean showImageFromLocal) {
		this.showImageFromLocal = showImageFromLocal;
	}
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	public void setUnlocked(boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}

	
	
}
