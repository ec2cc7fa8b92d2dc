/*
 * Describes one message in a thread: sender and receiver identities, text, subject, date,
 * identifiers and counts. It also carries per-side read, starred and filtered flags and embeds the
 * sender or receiver's profile summary. It is a plain bean with no logic, does not extend BaseDTO
 * and does not implement Serializable.
 */
package com.valvito.sm.model;

public class MessageDTO {
	
	private boolean isUnlocked;
	
	private String senderName;
	
	private String senderProfileId;
	
	private String receiverName;
	
	private String receiverProfileId;
	
	/**
	 * The date is kept as a string. Nothing here parses or orders it.
	 */
	private String messageDate;
	
	private String messageText;
	
	private String messageSubject;
	
	private String messageId;
	
	/**
	 * A string identifier for the parent message.
	 */
	private String parentId;
	
	/**
	 * The read status is kept separately for sender and receiver, as strings.
	 */
	private String senderReadStatus;
	
	private String receiverReadStatus;
	
	/**
	 * Both counts are ints that default to 0 until set.
	 */
	private int replyCount;
	
	private int threadCount;
	
	/**
	 * Holds a reference to a ConciseProfileDTO. The getter and setter share that object, not a
	 * copy.
	 */
	private ConciseProfileDTO profileDetails;
	
	/**
	 * The starred flag exists for each side. The filtered flags are isFiltered and
	 * isReceiverFiltered, with no sender-prefixed name.
	 */
	private boolean isSenderStarred;
	
	private boolean isReceiverStarred;
	
	private boolean isFiltered;
	
	private boolean isReceiverFiltered;
	
	private boolean isCrownUser;
	
	/**
	 * Like every boolean here, the accessors drop the is prefix: isUnRead() pairs with a field of
	 * the same name, so the bean property is unRead.
	 */
	private boolean isUnRead;

	public String getMessageDate() {
		return messageDate;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getMessageSubject() {
		return messageSubject;
	}

	public String getMessageText() {
		return messageText;
	}

	public String getParentId() {
		return parentId;
	}

	public ConciseProfileDTO getProfileDetails() {
		return profileDetails;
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

	public String getSenderProfileId() {
		return senderProfileId;
	}

	public String getSenderReadStatus() {
		return senderReadStatus;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public boolean isCrownUser() {
		return isCrownUser;
	}

	public boolean isFiltered() {
		return isFiltered;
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

	public boolean isUnRead() {
		return isUnRead;
	}

	public boolean isUnlocked() {
		return isUnlocked;
	}

	public void setCrownUser(boolean isCrownUser) {
		this.isCrownUser = isCrownUser;
	}

	public void setFiltered(boolean isFiltered) {
		this.isFiltered = isFiltered;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProfileDetails(ConciseProfileDTO profileDetails) {
		this.profileDetails = profileDetails;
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

	public void setSenderProfileId(String senderProfileId) {
		this.senderProfileId = senderProfileId;
	}

	public void setSenderReadStatus(String senderReadStatus) {
		this.senderReadStatus = senderReadStatus;
	}

	public void setSenderStarred(boolean isSenderStarred) {
		this.isSenderStarred = isSenderStarred;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * This setter drops the is prefix, so the bean property is unlocked.
	 */
	public void setUnlocked(boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}

}
