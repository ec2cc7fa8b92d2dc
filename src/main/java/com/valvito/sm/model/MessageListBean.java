/*
 * Keeps static, process-wide state for a paged message list. addListToMessageBean grows one held
 * MessageListDTO page by page and records the newest page and its start id.
 * updateListToMessageBean moves newer incoming messages to the front of that held list.
 */
package com.valvito.sm.model;

import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {
	private static MessageListDTO messageListBean;
	private static List<MessageDTO> latestMessageDTOs;
	/**
	 * String form of the last added page's startFromId; empty until the first add.
	 */
	private static String startFromCount = "";
	
	/**
	 * The first call adopts the passed DTO itself, and its list becomes the accumulated list.
	 * Later calls append into that list. A null list in the argument counts as an empty one.
	 */
	public static void addListToMessageBean(MessageListDTO messageListBean){
		List<MessageDTO> incoming = messageListBean.getMessageDTOs();
		if(incoming == null){
			incoming = new ArrayList<MessageDTO>();
		}
		latestMessageDTOs = incoming;
		setStartFromCount(String.valueOf(messageListBean.getStartFromId()));
		if(MessageListBean.messageListBean!=null && MessageListBean.messageListBean.getMessageDTOs()!=null){
			MessageListBean.messageListBean.getMessageDTOs().addAll(incoming);
		}else{
			// An adopted DTO whose list was null keeps that null list, so the next call adopts
			// again instead of appending.
			MessageListBean.messageListBean = messageListBean;
		}
	}
	
	public static List<MessageDTO> getLatestMessageDTOs() {
		return latestMessageDTOs;
	}

	public static MessageListDTO getMessageListBean() {
		return messageListBean;
	}

	public static String getStartFromCount() {
		return startFromCount;
	}

	public static void setLatestMessageDTOs(List<MessageDTO> latestMessageDTOs) {
		MessageListBean.latestMessageDTOs = latestMessageDTOs;
	}

	public static void setMessageListBean(MessageListDTO messageListBean) {
		MessageListBean.messageListBean = messageListBean;
	}

	public static void setStartFromCount(String startFromCount) {
		MessageListBean.startFromCount = startFromCount;
	}
	/**
	 * Inserts incoming messages that are newer than the held first message at the front, in
	 * incoming order, after removing any held message with the same profile id (ignoring case). It
	 * stops at the first incoming message that is not newer. Example: held [A@100, B@90] and
	 * incoming [B@120, C@110, A@80] give [B@120, C@110, A@100].
	 */
	public static void updateListToMessageBean(MessageListDTO messageListDTO){
		if(messageListBean!=null){
			// Requires a non-empty held list; this threshold stays fixed while the inserts run.
			long latestTimeStamp = SMUtility.getTimeInMillis(messageListBean.getMessageDTOs().get(0).getMessageDate());
			int count = 0;
			if(messageListDTO!=null){
				for(MessageDTO messageDTO: messageListDTO.getMessageDTOs()){
					if(SMUtility.getTimeInMillis(messageDTO.getMessageDate())>latestTimeStamp){
						for(int counter = 0; counter < messageListBean.getMessageDTOs().size(); counter++){
							MessageDTO oldMessageDTO = messageListBean.getMessageDTOs().get(counter);
							if(messageDTO.getProfileDetails().getProfileId().equalsIgnoreCase(oldMessageDTO.getProfileDetails().getProfileId())){
								messageListBean.getMessageDTOs().remove(counter);
								messageListBean.getMessageDTOs().add(count, messageDTO);
								count++;
								break;
							}
							else {
								if(counter == messageListBean.getMessageDTOs().size()-1){
									messageListBean.getMessageDTOs().add(count, messageDTO);
									count++;
									break;
								}
							}
						}
					}else{
						break;
					}
				}
			}
		}
		
	}
}
