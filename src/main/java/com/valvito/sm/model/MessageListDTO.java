/*
 * Carries one page of messages with a count and a start id; MessageListBean reads its list and
 * startFromId and may append later pages into this same list.
 */
package com.valvito.sm.model;

import java.util.List;

public class MessageListDTO extends BaseDTO{
	private List<MessageDTO> messageDTOs;
	private int messageCount;
	private int startFromId;
	
	public int getMessageCount() {
		return messageCount;
	}
	public List<MessageDTO> getMessageDTOs() {
		return messageDTOs;
	}
	public int getStartFromId() {
		return startFromId;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setMessageDTOs(List<MessageDTO> messageDTOs) {
		this.messageDTOs = messageDTOs;
	}
	public void setStartFromId(int startFromId) {
		this.startFromId = startFromId;
	}
	

}
