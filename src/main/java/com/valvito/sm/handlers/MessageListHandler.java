/*
 * Turns a JSON message-list response into a MessageListDTO. The constructor creates the result
 * object and its list, parseMessageListResponse fills them, and retrieveMessageListResponse
 * returns that same object, so parse must run first. Each entry of the messages array becomes a
 * MessageDTO. Per-message flags and a concise profile are read from root-level keys built by
 * appending the message id to a prefix. Any failure in the count, start id or messages sections
 * reaches the caller as a JSONException.
 */
package com.valvito.sm.handlers;

import android.util.Log;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageListDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListHandler {
    /**
     * JSON key names. The isFiltered, crownUser, profileId, profileName, image, latestUsrMsg,
     * totalMsg and profDetail keys are prefixes: the message id is appended and the result is
     * looked up on the root object. Age through City are read from the nested profile-detail
     * object.
     */
    private final String ML_ID = "id";
    private final String ML_PARENT_ID = "parentId";
    private final String ML_MESSAGE_TEXT = "messageText";
    private final String ML_MESSAGE_DATE = "messageDate";
    private final String ML_TO_STATUS = "toStatus";
    private final String ML_FROM_STATUS = "fromStatus";
    private final String ML_TO_PROFILE = "toProfile";
    private final String ML_FROM_PROFILE = "fromProfile";
    private final String ML_TO_STARRED = "toStarred";
    private final String ML_FROM_STARRED = "fromStarred";
    private final String ML_THREAD_COUNT = "threadCount";
    private final String ML_REPLY_COUNT = "replyCount";
    private final String ML_FROM_NAME = "fromName";
    private final String ML_TO_NAME = "toName";
    private final String ML_TO_FILTERED = "toFiltered";
    private final String ML_UNLOCK = "unLock";
    private final String ML_PROFILE_ID = "profileId";
    private final String ML_PROFILE_DETAIL = "profDetail";
    private final String ML_CROWN_USER = "crownUser";
    private final String ML_IMAGE = "image";
    private final String ML_MESSAGE_COUNT = "messageCount";
    private final String ML_PROFILE_NAME = "profileName";
    private final String ML_IS_FILTERED = "isFiltered";
    private final String ML_UNREAD = "unread";
    private final String ML_START_FROM = "StartFrom";
    private final String ML_AGE = "Age";
    private final String ML_STATE = "State";
    private final String ML_RELIGION = "Religion";
    private final String ML_HEIGHT = "Height";
    private final String ML_COUNTRY = "Country";
    private final String ML_CITY = "City";
    private final String ML_LASTMSG = "latestUsrMsg";
    private final String ML_TOTAL_COUNT = "totalMsg";
    /**
     * Working state for a parse: the root object, the message being built and its profile are
     * fields that each loop pass overwrites, so only their last values remain after a call.
     */
    private JSONObject jsonObject;
    private MessageListDTO messageListDTO;
    private MessageDTO messageDTO;
    private ConciseProfileDTO conciseProfileDTO;
    private JSONArray msgJsonArray;
    private JSONObject msgJsonObject, profDetailsObject;
    /**
     * Created once in the constructor and never cleared, so a second parse on the same handler
     * appends to the messages already collected.
     */
    private List<MessageDTO> messageList;

    public MessageListHandler() {
        messageListDTO = new MessageListDTO();
        messageList = new ArrayList<MessageDTO>();
    }

    /**
     * Every exception raised inside, including the JSONExceptions thrown by the inner handlers, is
     * caught by the outer catch and replaced with a JSONException whose message is only "Exception
     * while parsing". The detail added in the messages handler therefore never reaches the caller.
     */
    public void parseMessageListResponse(String response) throws JSONException {
        Log.e("In parse ", "In parse ");
        try {
            jsonObject = new JSONObject(response);
            try {
                // parseInt runs on the text from getString, so a JSON number and a numeric string
                // both work: 25 and "25" both give 25, while "abc" or a missing key fails the
                // whole parse.
                messageListDTO.setMessageCount(Integer.parseInt(jsonObject.getString(ML_MESSAGE_COUNT)));
            } catch (Exception e) {
                throw new JSONException("Exception while parsing");
            }
            try {
                // StartFrom is optional; when it is absent or empty, startFromId is left
                // untouched, but a non-numeric value fails the whole parse.
                String startFromMsg = jsonObject.has(ML_START_FROM) ? jsonObject.getString(ML_START_FROM) : "";
                if (!startFromMsg.equals("")) {
                    messageListDTO.setStartFromId(Integer.parseInt(startFromMsg));
                }

            } catch (Exception e) {
                throw new JSONException("Exception while parsing");
            }
            try {
                // messages is required; it is read as text and reparsed, so both a JSON array and
                // a string holding one are accepted.
                String messages = jsonObject.getString("messages");
                msgJsonArray = new JSONArray(messages);
                for (int i = 0; i < msgJsonArray.length(); i++) {
                    String singleMsg = msgJsonArray.getString(i);
                    messageDTO = new MessageDTO();
                    msgJsonObject = new JSONObject(singleMsg);
                    // The id is read outside the inner try, so an entry without one aborts the
                    // whole parse instead of being skipped.
                    String id = msgJsonObject.getString(ML_ID);

                    // Errors from here on are only printed: fields set before the failing call
                    // keep their values, and the entry can still be added below.
                    try {
                        messageDTO.setMessageId(id);
                        messageDTO.setParentId(msgJsonObject.has(ML_PARENT_ID) ? msgJsonObject.getString(ML_PARENT_ID) : "");
                        messageDTO.setMessageText(msgJsonObject.has(ML_MESSAGE_TEXT) ? msgJsonObject.getString(ML_MESSAGE_TEXT) : "");
                        messageDTO.setMessageDate(msgJsonObject.has(ML_MESSAGE_DATE) ? msgJsonObject.getString(ML_MESSAGE_DATE) : "");
                        messageDTO.setSenderName(msgJsonObject.has(ML_FROM_NAME) ? msgJsonObject.getString(ML_FROM_NAME) : "");
                        messageDTO.setSenderProfileId(msgJsonObject.has(ML_FROM_PROFILE) ? msgJsonObject.getString(ML_FROM_PROFILE) : "");
                        messageDTO.setSenderReadStatus(msgJsonObject.has(ML_FROM_STATUS) ? msgJsonObject.getString(ML_FROM_STATUS) : "");
                        // Missing booleans default to false and missing counts to 0.
                        messageDTO.setSenderStarred(msgJsonObject.has(ML_FROM_STARRED) ? msgJsonObject.getBoolean(ML_FROM_STARRED) : false);
                        messageDTO.setReceiverFiltered(msgJsonObject.has(ML_TO_FILTERED) ? msgJsonObject.getBoolean(ML_TO_FILTERED) : false);
                        messageDTO.setReceiverName(msgJsonObject.has(ML_TO_NAME) ? msgJsonObject.getString(ML_TO_NAME) : "");
                        messageDTO.setReceiverProfileId(msgJsonObject.has(ML_TO_PROFILE) ? msgJsonObject.getString(ML_TO_PROFILE) : "");
                        messageDTO.setReceiverReadStatus(msgJsonObject.has(ML_TO_STATUS) ? msgJsonObject.getString(ML_TO_STATUS) : "");
                        messageDTO.setReceiverStarred(msgJsonObject.has(ML_TO_STARRED) ? msgJsonObject.getBoolean(ML_TO_STARRED) : false);
                        messageDTO.setReplyCount(msgJsonObject.has(ML_REPLY_COUNT) ? msgJsonObject.getInt(ML_REPLY_COUNT) : 0);
                        messageDTO.setThreadCount(msgJsonObject.has(ML_THREAD_COUNT) ? msgJsonObject.getInt(ML_THREAD_COUNT) : 0);
                        messageDTO.setUnlocked(msgJsonObject.has(ML_UNLOCK) ? msgJsonObject.getBoolean(ML_UNLOCK) : false);
                        // Per-message extras live on the root object under prefix plus id. For id
                        // "42", the filtered flag comes from "isFiltered42" and the crown flag
                        // from "crownUser42".
                        messageDTO.setFiltered(jsonObject.has(ML_IS_FILTERED + id) ? jsonObject.getBoolean(ML_IS_FILTERED + id) : false);
                        messageDTO.setCrownUser(jsonObject.has(ML_CROWN_USER + id) ? jsonObject.getBoolean(ML_CROWN_USER + id) : false);
                        //The following is to get the concise profile details
                        conciseProfileDTO = new ConciseProfileDTO();
                        conciseProfileDTO.setProfileId(jsonObject.has(ML_PROFILE_ID + id) ? jsonObject.getString(ML_PROFILE_ID + id) : "");
                        conciseProfileDTO.setProfileName(jsonObject.has(ML_PROFILE_NAME + id) ? jsonObject.getString(ML_PROFILE_NAME + id) : "");
                        conciseProfileDTO.setImagePath(jsonObject.has(ML_IMAGE + id) ? jsonObject.getString(ML_IMAGE + id) : "");
                        conciseProfileDTO.setLastmessage(jsonObject.has(ML_LASTMSG + id) ? jsonObject.getString(ML_LASTMSG + id) : "");
                        conciseProfileDTO.setTotalunreadcount(jsonObject.has(ML_TOTAL_COUNT + id) ? jsonObject.getString(ML_TOTAL_COUNT + id) : "");
                        // The profile-detail value is itself JSON text and is parsed into its own
                        // object. Its fields fill the concise profile, while caste, language and
                        // profession are set to empty.
                        if(jsonObject.has(ML_PROFILE_DETAIL+id))
                    {String profDetail = jsonObject.getString(ML_PROFILE_DETAIL + id);
                        profDetailsObject = new JSONObject(profDetail);
                        conciseProfileDTO.setProfileAge(profDetailsObject.has(ML_AGE) ? profDetailsObject.getString(ML_AGE) : "");
                        conciseProfileDTO.setProfileCaste("");
                        conciseProfileDTO.setProfileCity(profDetailsObject.has(ML_CITY) ? profDetailsObject.getString(ML_CITY) : "");
                        conciseProfileDTO.setProfileHt(profDetailsObject.has(ML_HEIGHT) ? profDetailsObject.getString(ML_HEIGHT) : "");
                        conciseProfileDTO.setProfileCountry(profDetailsObject.has(ML_COUNTRY) ? profDetailsObject.getString(ML_COUNTRY) : "");
                        conciseProfileDTO.setProfileLanguage("");
                        conciseProfileDTO.setProfileProfession("");
                        conciseProfileDTO.setProfileReligion(profDetailsObject.has(ML_RELIGION) ? profDetailsObject.getString(ML_RELIGION) : "");
                        conciseProfileDTO.setProfileState(profDetailsObject.has(ML_STATE) ? profDetailsObject.getString(ML_STATE) : "");
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An entry is kept only when the root has a profile-detail key for its id, so
                    // the final list can be shorter than the messages array.
                    if(jsonObject.has(ML_PROFILE_DETAIL+id))
                    {
                        messageDTO.setProfileDetails(conciseProfileDTO);
                        messageList.add(messageDTO);
                    }
                }
                // An empty messages array still sets an empty list here, with the message count
                // already filled.
                messageListDTO.setMessageDTOs(messageList);
            } catch (Exception e) {
                throw new JSONException("Exception while parsing" + e.getMessage());
            }
        } catch (Exception e) {
            throw new JSONException("Exception while parsing");
        }

    }

    /**
     * Returns the instance filled by earlier parses; before any parse it holds only what a new
     * MessageListDTO starts with.
     */
    public MessageListDTO retrieveMessageListResponse() {
        return messageListDTO;
    }

}
