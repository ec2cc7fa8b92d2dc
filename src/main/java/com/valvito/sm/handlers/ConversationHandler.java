/*
 * Parses a conversation response into one ConversationDTO in two stages. The first reads the
 * header fields of the conversation and the other profile, plus a list of photo ids. Each header
 * field is read only when its key is present, otherwise it defaults to an empty string or false.
 * The second stage turns the messages array into MessageDetailDTO objects. A header failure is
 * rethrown as JSONException, while a message failure is only printed, so the caller still gets the
 * header data; retrieveConversationResponse returns the DTO that parsing fills in place.
 */
package com.valvito.sm.handlers;

import android.util.Log;

import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDetailDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for the 'Get Conversation' functionality.
 */
public class ConversationHandler {

	/**
	 * Represents JSON Object for the response received after processing
	 */
	private JSONObject jsonObject;
	
	/**
	 * Represents JSON Object for the response received of profile photos
	 */
	private JSONObject profileImageJsonObject;
	
	/**
	 * Represents JSON Array for the response received after processing
	 */
	private JSONArray msgJsonArray;;
	
	/**
	 * Represents JSON Object for the response received after processing
	 */
	private JSONObject msgJsonObject;
	
	/**
	 * Represents JSON Array for the response received after processing
	 */
	private JSONArray profileImageJsonArray;
	
	/**
	 * Represents ConversationDTO object
	 */
	private ConversationDTO conversationDTO;
	
	/**
	 * Represents MessageDetailDTO object
	 */
	private MessageDetailDTO messageDetailDTO;
	
	/**
	 * Represents list of profile images of other users
	 */
	private List<String> profileImageList;
	
	/**
	 * Represents message details
	 */
	private List<MessageDetailDTO> messageList;

	/**
	 * Top-level keys for the conversation and the current user; the values read with getBoolean
	 * must be booleans, or the header stage fails.
	 */
	private final String MD_MSG_ID = "msgId";
	private final String MD_SELF_IMG = "selfImg";
	private final String MD_OTHER_USER_IMG = "otherUserImg";
	private final String MD_PURCHASED = "purchased";
	private final String MD_IS_CROWNED = "isCrowned";
	private final String MD_MOBILEVERIFIED = "mobileVerified";
	private final String MD_USER_ID = "userId";
	private final String MD_USER_PROFILE_ID = "userProfileId";
	private final String MD_IS_PAID = "isPaid";
	
	/**
	 * Keys of the messages array and of the fields inside each message object.
	 */
	private final String MD_MESSAGES = "messages";
	private final String MD_ID = "id";
	private final String MD_MESSAGE_TEXT = "messageText";
	private final String MD_MESSAGE_DATE = "messageDate";
	private final String MD_MESSAGE_TYPE = "messageType";
	private final String MD_TO_STATUS = "toStatus";
	private final String MD_FROM_STATUS = "fromStatus";
	private final String MD_TO_PROFILE = "toProfile";
	private final String MD_FROM_PROFILE = "fromProfile";
	private final String MD_FROM_NAME = "fromName";
	private final String MD_TO_NAME = "toName";
	private final String MD_MSG_SOURCE = "msgSource";
	
	/**
	 * Keys describing the other user's profile, read from the same top-level object as the
	 * conversation fields.
	 */
	private final String MD_STATE = "state";
	private final String MD_CASTE = "caste";
	private final String MD_CITY = "city";
	private final String MD_COUNTRY = "country";
	private final String MD_PHOTOS = "photos";
	private final String MD_RELIGION = "religion";
	private final String MD_HEIGHT = "height";
	private final String MD_AGE = "age";
	private final String MD_NAME = "name";
	private final String MD_IS_ACCEPTED = "isAccepted";
	private final String MD_OTHER_USER_PROFILE_ID = "otherUserProfileId";
	private final String MD_ATTACHMENT_PATH = "attachmentPath";
	

	/**
	 * The constructor for the ConversationHandler class.
	 */
	public ConversationHandler() {
		// Both are created once per handler. A second parse on the same instance overwrites the
		// header fields but appends its messages to the list that already holds the first call's
		// messages.
		conversationDTO = new ConversationDTO();
		messageList = new ArrayList<MessageDetailDTO>();
	}

	/**
	 * The parseConversationResponse() method implements the JSON parsing functionality
	 * for the response String received as the parameter.
	 * where it parsed and stored in different variables and passed ConversationDTO object. 
	 * @param response - response String received as the parameter.
	 * @throws JSONException - Exception thrown if any JSON Exception occurs while parsing
	 */
	public void parseConversationResponse(String response) throws JSONException
	{
		Log.e("In parse ", "In parse ");
		try {
			jsonObject = new JSONObject(response);
			try
			{
				// A missing key yields "" or false, but a present key whose value getBoolean
				// cannot read as a boolean throws and aborts this whole stage.
				conversationDTO.setConversationId(jsonObject.has(MD_MSG_ID) ? jsonObject.getString(MD_MSG_ID) : "");
				conversationDTO.setSelfImagePath(jsonObject.has(MD_SELF_IMG) ? jsonObject.getString(MD_SELF_IMG) : "");
				conversationDTO.setOtherUserImagePath(jsonObject.has(MD_OTHER_USER_IMG) ? jsonObject.getString(MD_OTHER_USER_IMG) : "");
				conversationDTO.setUserId(jsonObject.has(MD_USER_ID) ? jsonObject.getString(MD_USER_ID) : "");
				conversationDTO.setUserProfileId(jsonObject.has(MD_USER_PROFILE_ID) ? jsonObject.getString(MD_USER_PROFILE_ID) : "");
				conversationDTO.setPurchased(jsonObject.has(MD_PURCHASED) ? jsonObject.getBoolean(MD_PURCHASED) : false);
				conversationDTO.setCrowned(jsonObject.has(MD_IS_CROWNED) ? jsonObject.getBoolean(MD_IS_CROWNED) : false);
				conversationDTO.setMobileVerified(jsonObject.has(MD_MOBILEVERIFIED) ? jsonObject.getBoolean(MD_MOBILEVERIFIED) : false);
				conversationDTO.setPaid(jsonObject.has(MD_IS_PAID) ? jsonObject.getBoolean(MD_IS_PAID) : false);
				conversationDTO.setProfileState(jsonObject.has(MD_STATE) ? jsonObject.getString(MD_STATE) : "");
				conversationDTO.setProfileCaste(jsonObject.has(MD_CASTE) ? jsonObject.getString(MD_CASTE) : "");
				conversationDTO.setProfileCity(jsonObject.has(MD_CITY) ? jsonObject.getString(MD_CITY) : "");
				conversationDTO.setProfileCountry(jsonObject.has(MD_COUNTRY) ? jsonObject.getString(MD_COUNTRY) : "");
				conversationDTO.setProfileReligion(jsonObject.has(MD_RELIGION) ? jsonObject.getString(MD_RELIGION) : "");
				conversationDTO.setProfileHeight(jsonObject.has(MD_HEIGHT) ? jsonObject.getString(MD_HEIGHT) : "");
				conversationDTO.setProfileAge(jsonObject.has(MD_AGE) ? jsonObject.getString(MD_AGE) : "");
				conversationDTO.setProfileName(jsonObject.has(MD_NAME) ? jsonObject.getString(MD_NAME) : "");
				conversationDTO.setAccepted(jsonObject.has(MD_IS_ACCEPTED) ? jsonObject.getBoolean(MD_IS_ACCEPTED) : false);
				conversationDTO.setOtherUserProfileId(jsonObject.has(MD_OTHER_USER_PROFILE_ID) ? jsonObject.getString(MD_OTHER_USER_PROFILE_ID) : "");
				conversationDTO.setCountrycode(jsonObject.has("countryCode")?jsonObject.getString("countryCode"):"");
				conversationDTO.setMobileno(jsonObject.has("userMobile")?jsonObject.getString("userMobile"):"");
				conversationDTO.setPhonecode(jsonObject.has("phoneCode")?jsonObject.getString("phoneCode"):"");
				// A fresh list on each call, set on the DTO even when there is no photos key, so
				// the DTO then gets an empty list.
				profileImageList = new ArrayList<String>();
				//PROFILE_PHOTOS
				if(jsonObject.has("photos"))
				{
					// The value is read as a string and parsed again as an array. Each element
					// must be an object with an id key; otherwise the stage fails and
					// setProfilePhotos is not reached for this call.
					String profileImage=jsonObject.getString("photos");
					profileImageJsonArray = new JSONArray(profileImage);
					for(int i=0;i<profileImageJsonArray.length();i++)
					{
						profileImageJsonObject = profileImageJsonArray.getJSONObject(i);
						String imagePath = profileImageJsonObject.getString("id");
						profileImageList.add(imagePath);
					}
				}
				conversationDTO.setProfilePhotos(profileImageList);
			}
			catch (Exception e) {
				e.printStackTrace();
				// This exception is caught by the outer handler below and wrapped again, so the
				// caller's message starts with the prefix twice.
				throw new JSONException("Exception while parsing"+e.getMessage());
			}
			// Message Details Block
			try {
				// Messages are optional; without the key, setMessageDetailDTOs is not called.
				if(jsonObject.has(MD_MESSAGES)) {
					String msgList=jsonObject.getString(MD_MESSAGES);
					msgJsonArray = new JSONArray(msgList);
					for(int i=0;i<msgJsonArray.length();i++) {
						// Each element is read as a string and parsed again, so it may be an
						// object or a string holding one object's JSON.
						String msg = msgJsonArray.getString(i);
						messageDetailDTO = new MessageDetailDTO();
						msgJsonObject = new JSONObject(msg);
						messageDetailDTO.setMesssageId(msgJsonObject.has(MD_ID) ? msgJsonObject.getString(MD_ID) : "");
						messageDetailDTO.setMessageText(msgJsonObject.has(MD_MESSAGE_TEXT) ? msgJsonObject.getString(MD_MESSAGE_TEXT) : "");
						messageDetailDTO.setMessageDate(msgJsonObject.has(MD_MESSAGE_DATE) ? msgJsonObject.getString(MD_MESSAGE_DATE) : "");
						messageDetailDTO.setMessageType(msgJsonObject.has(MD_MESSAGE_TYPE) ? msgJsonObject.getString(MD_MESSAGE_TYPE) : "");
						messageDetailDTO.setSenderReadStatus(msgJsonObject.has(MD_FROM_STATUS) ? msgJsonObject.getString(MD_FROM_STATUS) : "");
						messageDetailDTO.setReceiverReadStatus(msgJsonObject.has(MD_TO_STATUS) ? msgJsonObject.getString(MD_TO_STATUS) : "");
						messageDetailDTO.setSenderProfileID(msgJsonObject.has(MD_FROM_PROFILE) ? msgJsonObject.getString(MD_FROM_PROFILE) : "");
						messageDetailDTO.setReceiverProfileId(msgJsonObject.has(MD_TO_PROFILE) ? msgJsonObject.getString(MD_TO_PROFILE) : "");
						// Unlike the other message fields, a missing attachmentPath is stored as
						// null, so a null check rather than an empty check identifies messages
						// without one.
						messageDetailDTO.setAttachmentPath(msgJsonObject.has(MD_ATTACHMENT_PATH) ? msgJsonObject.getString(MD_ATTACHMENT_PATH) : null);
						messageDetailDTO.setSenderName(msgJsonObject.has(MD_FROM_NAME) ? msgJsonObject.getString(MD_FROM_NAME) : "");
						messageDetailDTO.setReceiverName(msgJsonObject.has(MD_TO_NAME) ? msgJsonObject.getString(MD_TO_NAME) : "");
						// A separate try block, so a bad msgSource only blanks that field instead
						// of ending the message loop.
						try
						{
							messageDetailDTO.setMessageSource(msgJsonObject.has(MD_MSG_SOURCE) ? msgJsonObject.getString(MD_MSG_SOURCE) : "");
						}
						catch(Exception e)
						{
							messageDetailDTO.setMessageSource("");
						}
						// One failing message stops the loop; the messages parsed before it stay
						// in messageList.
						messageList.add(messageDetailDTO);
					}
					// Runs only after the whole array has parsed; if any message fails, this
					// call's list is not set through this setter.
					conversationDTO.setMessageDetailDTOs(messageList);
				}	
			}catch (Exception e) {
				// Message-stage errors are printed and never reach the caller, who keeps the
				// header fields already set.
				e.printStackTrace();
			}			
       }catch(Exception e) {
			e.printStackTrace();
			// Reached for an unparsable response string and for errors rethrown from the header
			// stage.
			throw new JSONException("Exception while parsing"+e.getMessage());
		}
	}
	
	/**
	 * The retrieveConversationResponse() method returns the ConversationDTO object 
	 * containing the parsed data from the response String.
	 * The parsed data is in the form of respective member variables of respective class. 
	 * @return - ConversationDTO object containing the parsed data.
	 */
	public ConversationDTO retrieveConversationResponse() {
		// Returns the same instance on every call, filled in place by parseConversationResponse.
		return conversationDTO;
	}
}
