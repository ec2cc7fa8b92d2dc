/*
 * Converts a notification response into a NotificationList. It reads the required status and total
 * and an optional notifications array, whose items each become a NotificationDTO. Any parsing
 * failure yields null instead of an exception.
 */
package com.valvito.sm.handlers;

import com.valvito.sm.model.NotificationDTO;
import com.valvito.sm.model.NotificationList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListHandler {
	public NotificationList parseNotificationListResponse(String notificationResponse) {
		NotificationList notificationList = new NotificationList();
		try {
			JSONObject jsonObject = new JSONObject(notificationResponse);
			// status and total are required integers; if either is missing, the catch makes the
			// method return null.
			notificationList.setStatus(jsonObject.getInt("status"));
			notificationList.setTotalcount(jsonObject.getInt("total"));
			// Without a notifications key, no list is set on the result.
			if (jsonObject.has("notifications")) {
				List<NotificationDTO> list = new ArrayList<NotificationDTO>();
				JSONArray jsonArray = jsonObject.getJSONArray("notifications");
				for (int i = 0; i < jsonArray.length(); i++) {
					NotificationDTO notificationDTO = new NotificationDTO();
					JSONObject itemObject = jsonArray.getJSONObject(i);
					// Missing item fields default to -1 for the id and to empty strings for the
					// rest.
					notificationDTO.setId(itemObject.has("id") ? itemObject
							.getInt("id") : -1);
					notificationDTO
							.setFromName(itemObject.has("fromName") ? itemObject
									.getString("fromName") : "");
					notificationDTO
							.setMsgDate(itemObject.has("msgDate") ? itemObject
									.getString("msgDate") : "");
					notificationDTO.setMsgText(itemObject.has("msgText") ? itemObject
							.getString("msgText") : "");
					notificationDTO
							.setProfileImgUrl(itemObject.has("profileImgUrl") ? itemObject
									.getString("profileImgUrl") : "");
					notificationDTO
							.setMsgType(itemObject.has("msgType") ? itemObject
									.getString("msgType") : "");
					list.add(notificationDTO);
				}
				notificationList.setNotifications(list);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Callers must check for null; a failure on any item also discards the items parsed
			// before it.
			notificationList = null;
		}
		return notificationList;
	}
}
