package com.valvito.sm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.LoginResponseDTO;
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

	private final JSonRequestManager manager = new JSonRequestManager();

	@Test
	public void loginAnswerGivesIdsOrUnfinishedStepOrMessage() throws JSONException {
		LoginResponseDTO ok = manager.parseLoginResponse(
				"{\"status\":\"0\",\"indiatTimesId\":\"u7\",\"profileId\":\"SM100\",\"hasPrimryPhoto\":true}");
		assertEquals("0", ok.getStatus());
		assertEquals("u7", ok.getIndiaTimesID());
		assertEquals("SM100", ok.getProfileId());
		assertEquals("Male", ok.getGender());
		assertTrue(ok.isHasPrimaryPhoto());

		LoginResponseDTO unfinished = manager.parseLoginResponse(
				"{\"status\":\"1\",\"REG_STEP\":\"2\",\"PROFILE_ID\":\"SM101\",\"gender\":\"Female\"}");
		assertEquals("2", unfinished.getStep());
		assertEquals("SM101", unfinished.getProfileId());

		LoginResponseDTO refused = manager.parseLoginResponse("{\"status\":\"1\",\"message\":\"Wrong password\"}");
		assertNull(refused.getIndiaTimesID());
		assertEquals("Wrong password", refused.getMessage());
	}

	@Test
	public void profileAnswerFillsItsSectionsAndStatusOneOnlyTheMessage() throws JSONException {
		ProfileDTO profile = manager.parseUserProfileResponse("{\"status\":\"0\","
				+ "\"userProfile\":{\"ProfileId\":\"SM100\",\"BirthDate\":\"08-15-1990\",\"Mobile\":\"9800000001\","
				+ "\"ContactPersonDetails\":{\"mobile\":\"9800000002\"}},"
				+ "\"partnerDetails\":{\"maritalStatus\":\"Never Married\",\"cities\":[\"Pune\",\"Mumbai\"]}}");
		assertEquals("SM100", profile.getUserProfile().getProfileId());
		assertEquals("08-15-1990", profile.getUserProfile().getDateOfBirth());
		assertEquals("Never Married", profile.getPartnerDetails().getMaritalStatus());
		assertEquals(2, profile.getPartnerDetails().getCity().size());
		assertEquals("9800000002", profile.getContactDetails().getMobileNumber());

		ProfileDTO missing = manager.parseUserProfileResponse("{\"status\":\"1\",\"message\":\"No such profile\"}");
		assertEquals("No such profile", missing.getMessage());
		assertNull(missing.getUserProfile());
	}

	@Test
	public void messageListKeepsMessagesWithTheirProfileDetail() throws JSONException {
		MessageListDTO list = manager.parseMessageListResponse("{\"messageCount\":\"2\",\"messages\":["
				+ "{\"id\":\"41\",\"messageText\":\"Hello\",\"messageDate\":\"2017-03-21 18:05:42\"},"
				+ "{\"id\":\"42\",\"messageText\":\"No profile\"}],"
				+ "\"profileId41\":\"SM200\",\"profileName41\":\"Asha\",\"crownUser41\":true,"
				+ "\"profDetail41\":\"{\\\"Age\\\":\\\"27\\\",\\\"City\\\":\\\"Pune\\\"}\"}");
		assertEquals(2, list.getMessageCount());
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
	public void conversationGivesHeaderPhotosAndMessages() throws JSONException {
		ConversationDTO conversation = manager.parseConversationtResponse("{\"msgId\":\"41\",\"name\":\"Asha\","
				+ "\"isAccepted\":true,\"photos\":[{\"id\":\"p1\"},{\"id\":\"p2\"}],\"messages\":["
				+ "{\"id\":\"1\",\"messageText\":\"Hi\",\"fromProfile\":\"SM200\"},"
				+ "{\"id\":\"2\",\"messageText\":\"\",\"attachmentPath\":\"M:/photos/9\"}]}");
		assertEquals("41", conversation.getConversationId());
		assertEquals("Asha", conversation.getProfileName());
		assertTrue(conversation.isAccepted());
		assertFalse(conversation.isPaid());
		assertEquals("p2", conversation.getProfilePhotos().get(1));
		assertEquals(2, conversation.getMessageDetailDTOs().size());
		assertEquals("Hi", conversation.getMessageDetailDTOs().get(0).getMessageText());
		assertNull(conversation.getMessageDetailDTOs().get(0).getAttachmentPath());
		assertEquals("M:/photos/9", conversation.getMessageDetailDTOs().get(1).getAttachmentPath());
	}

	@Test
	public void conciseProfileListReadsFieldsByPosition() throws JSONException {
		ConciseProfileListDTO list = manager.parseConciseProfileListResponse("{\"status\":\"0\",\"totalCount\":\"1\","
				+ "\"result\":[\"/img/7:Asha:SM200:27:5ft 4in:Hindu:Marathi:Doctor:Pune:Maharashtra:Brahmin:41:TRUE\"]}");
		assertEquals(1, list.getTotalCount());
		ConciseProfileDTO profile = list.getConciseProfileDTOs().get(0);
		assertEquals("/img/7", profile.getImagePath());
		assertEquals("SM200", profile.getProfileId());
		assertEquals("Brahmin", profile.getProfileCaste());
		assertEquals("41", profile.getMsgID());
		assertTrue(profile.isMobileVerified());
		assertFalse(profile.isAstroAvailable());

		ConciseProfileListDTO none = manager.parseConciseProfileListResponse(
				"{\"status\":\"1\",\"totalCount\":\"0\",\"message\":\"No profiles\"}");
		assertEquals("No profiles", none.getMessage());
		assertNull(none.getConciseProfileDTOs());
	}

	@Test
	public void errorAnswerGivesStatusAndMessage() throws JSONException {
		BaseDTO error = manager.parseBaseResponse("{\"status\":\"1\",\"message\":\"Profile is blocked\"}");
		assertEquals("1", error.getStatus());
		assertEquals("Profile is blocked", error.getMessage());
		assertEquals(-1, error.getCount());
	}

	@Test
	public void unreadableAnswersFailAsJSONException() {
		assertThrows(JSONException.class, () -> manager.parseBaseResponse("<html>Server error</html>"));
		assertThrows(JSONException.class, () -> manager.parseLoginResponse("{\"status\":\"0\"}"));
		assertThrows(JSONException.class, () -> manager.parseMessageListResponse("{\"messages\":[]}"));
		assertThrows(JSONException.class, () -> manager.parseConciseProfileListResponse("{\"status\":\"0\"}"));
		JSONException noStatus = assertThrows(JSONException.class,
				() -> manager.parseUserProfileResponse("{\"message\":\"no status\"}"));
		assertTrue(noStatus.getMessage().startsWith("Exception while parsing user profile:"));
	}
}
