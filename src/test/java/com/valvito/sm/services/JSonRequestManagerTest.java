/*
 * Checks how JSonRequestManager turns raw server answers into DTOs. These are a profile answer
 * with its nested sections, a message list whose per-message profile fields sit beside the array
 * under keys suffixed with the message id, and several malformed answers that must surface as
 * JSONException.
 */
package com.valvito.sm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.model.ProfileDTO;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each kind of server answer turned into its DTO.
 */
@RunWith(RobolectricTestRunner.class)
public class JSonRequestManagerTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own manager.
	 */
	private final JSonRequestManager manager = new JSonRequestManager();

	@Test
	public void profileAnswerFillsItsSectionsAndStatusOneOnlyTheMessage() throws JSONException {
		// A status of "0" carries the profile in userProfile, the partner preferences in
		// partnerDetails, and a nested ContactPersonDetails object.
		ProfileDTO profile = manager.parseUserProfileResponse("{\"status\":\"0\","
				+ "\"userProfile\":{\"ProfileId\":\"SM100\",\"BirthDate\":\"08-15-1990\",\"Mobile\":\"9800000001\","
				+ "\"ContactPersonDetails\":{\"mobile\":\"9800000002\"}},"
				+ "\"partnerDetails\":{\"maritalStatus\":\"Never Married\",\"cities\":[\"Pune\",\"Mumbai\"]}}");
		assertEquals("SM100", profile.getUserProfile().getProfileId());
		// The birth date string is kept exactly as sent, in month-day-year order.
		assertEquals("08-15-1990", profile.getUserProfile().getDateOfBirth());
		assertEquals("Never Married", profile.getPartnerDetails().getMaritalStatus());
		assertEquals(2, profile.getPartnerDetails().getCity().size());
		// The contact number comes from ContactPersonDetails (…02), not from the profile's own
		// Mobile (…01).
		assertEquals("9800000002", profile.getContactDetails().getMobileNumber());

		// With status "1" only the message is filled, and userProfile stays null.
		ProfileDTO missing = manager.parseUserProfileResponse("{\"status\":\"1\",\"message\":\"No such profile\"}");
		assertEquals("No such profile", missing.getMessage());
		assertNull(missing.getUserProfile());
	}

	@Test
	public void messageListKeepsMessagesWithTheirProfileDetail() throws JSONException {
		// The profile data for message 41 lives in the keys profileId41, profileName41,
		// crownUser41 and profDetail41. profDetail41 is itself a JSON object encoded as a string
		// and must be parsed a second time to give Age and City.
		MessageListDTO list = manager.parseMessageListResponse("{\"messageCount\":\"2\",\"messages\":["
				+ "{\"id\":\"41\",\"messageText\":\"Hello\",\"messageDate\":\"2017-03-21 18:05:42\"},"
				+ "{\"id\":\"42\",\"messageText\":\"No profile\"}],"
				+ "\"profileId41\":\"SM200\",\"profileName41\":\"Asha\",\"crownUser41\":true,"
				+ "\"profDetail41\":\"{\\\"Age\\\":\\\"27\\\",\\\"City\\\":\\\"Pune\\\"}\"}");
		assertEquals(2, list.getMessageCount());
		// Message 42 has no profile keys and is dropped, so the list holds 1 DTO while
		// messageCount still reads 2.
		assertEquals(1, list.getMessageDTOs().size());
		MessageDTO message = list.getMessageDTOs().get(0);
		assertEquals("Hello", message.getMessageText());
		assertTrue(message.isCrownUser());
		ConciseProfileDTO sender = message.getProfileDetails();
		assertEquals("SM200", sender.getProfileId());
		assertEquals("Asha", sender.getProfileName());
		assertEquals("27", sender.getProfileAge());
		assertEquals("Pune", sender.getProfileCity());
	}

	@Test
	public void unreadableAnswersFailAsJSONException() {
		assertThrows(JSONException.class, () -> manager.parseBaseResponse("<html>Server error</html>"));
		// A login answer with only a status fails, as does a concise profile list with only a
		// status.
		assertThrows(JSONException.class, () -> manager.parseLoginResponse("{\"status\":\"0\"}"));
		// A message list without messageCount fails even though its messages array is empty.
		assertThrows(JSONException.class, () -> manager.parseMessageListResponse("{\"messages\":[]}"));
		assertThrows(JSONException.class, () -> manager.parseConciseProfileListResponse("{\"status\":\"0\"}"));
		// A missing status is reported with a message starting "Exception while parsing user
		// profile:".
		JSONException noStatus = assertThrows(JSONException.class,
				() -> manager.parseUserProfileResponse("{\"message\":\"no status\"}"));
		assertTrue(noStatus.getMessage().startsWith("Exception while parsing user profile:"));
	}
}
