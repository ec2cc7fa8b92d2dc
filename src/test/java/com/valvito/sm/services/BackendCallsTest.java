package com.valvito.sm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.LoginResponseDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.util.HttpRetriever;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The app's own backend calls, as its screens make them, against the backend of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ConversationSeeker seeker = new ConversationSeeker();

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@Test
	public void registeredMemberLogsInWithItsPasswordOnly() throws Exception {
		String[] ids = register("nila@test.example", "Nila Kaur", "FEMA", "SIKH");

		LoginResponseDTO login = login("nila@test.example", "secret word");
		assertEquals("0", login.getStatus());
		assertEquals(ids[0], login.getProfileId());
		assertEquals(ids[1], login.getIndiaTimesID());
		assertEquals("Female", login.getGender());

		LoginResponseDTO refused = login("nila@test.example", "secret");
		assertEquals("1", refused.getStatus());
		assertNull(refused.getIndiaTimesID());
	}

	@Test
	public void searchFindsMembersMatchingTheCriteriaOnly() throws Exception {
		String parsi = register("farah@test.example", "Farah Dastur", "FEMA", "PARS")[0];
		String buddhist = register("yangchen@test.example", "Yangchen Lama", "FEMA", "BUDD")[0];
		String searcher = register("arjun@test.example", "Arjun Das", "MALE", "HIND")[1];

		JSONObject criteria = new JSONObject().put("religions", "PARS").put("castes", "DONM").put("page", 0);
		List<String> found = new ArrayList<>();
		for (ConciseProfileDTO profile : new ConciseProfileListSeeker().retrieveSearchResultList("jsonString="
				+ new JSONObject().put("indiaTimesId", searcher).put("searchCriteria", criteria), context).getConciseProfileDTOs())
			found.add(profile.getProfileId());
		assertTrue(found.contains(parsi));
		assertFalse(found.contains(buddhist));
	}

	@Test
	public void messageSentIsListedAndShownToItsReceiver() throws Exception {
		String[] sender = register("vikram@test.example", "Vikram Rao", "MALE", "HIND");
		String[] receiver = register("lakshmi@test.example", "Lakshmi Iyer", "FEMA", "HIND");
		HttpRetriever.getResponseForHttpRequest(seeker.constructSendChatMessageURL(), "jsonString="
				+ new JSONObject().put("indiaTimesId", sender[1]).put("id", "0").put("parentId", "0").put("toProfile", receiver[0])
						.put("msgText", "Hello, shall we talk?").put("msgType", "MESG").put("status", ""));

		MessageListDTO inbox = new MessageListSeeker().retrieveMessageList("jsonString="
				+ new JSONObject().put("indiaTimesId", receiver[1]).put("pageNumber", 0).put("startFrom", ""), context);
		assertEquals(1, inbox.getMessageCount());
		MessageDTO message = inbox.getMessageDTOs().get(0);
		assertEquals(sender[0], message.getSenderProfileId());

		ConversationDTO conversation = seeker.retrieveConversation("jsonString="
				+ new JSONObject().put("indiaTimesId", receiver[1]).put("msgId", message.getMessageId()), context);
		assertEquals("Hello, shall we talk?", conversation.getMessageDetailDTOs().get(0).getMessageText());
		assertEquals(sender[0], conversation.getOtherUserProfileId());
	}

	/**
	 * The four registration calls of NewRegistration and RegistrationPart2_1 to 2_3; returns the
	 * profile id and the user id.
	 */
	private String[] register(String email, String name, String gender, String religion) throws Exception {
		JSONObject created = new JSONObject(HttpRetriever.getHTML("http://mobilenew.service.example/MobileApp/createUserStep1?jsonString="
				+ new JSONObject().put("emailId", email).put("password", "secret word").put("countryCode", "INDI")
						.put("phoneNumber", "98" + Math.abs(email.hashCode() % 100000000)).put("profileCreatedFor", "SELF")
						.put("gender", gender).put("trueCallerVerification", "NO")));
		String[] ids = { created.getString("profileId"), created.getString("INDIATIMESID") };
		HttpRetriever.getHTML("http://registration-api.example/MobileApp/createUserStep1_1?jsonString=" + step(ids).put("fullName", name)
				.put("DOB", "6-15-1995").put("height", "H505").put("religion", religion).put("maritalStatus", "NEVM").put("motherTongue", "HINI"));
		HttpRetriever.getHTML("http://api.registration.example/MobileApp/createUserStep1_2?jsonString=" + step(ids).put("smoking", "SMNO")
				.put("drinking", "DRNO").put("eatingHabits", "VEGE").put("highestQualification", "BACH"));
		HttpRetriever.getResponseForHttpRequest("https://mobile.matrimony.example/MobileApp/createUserStep1_3?", "jsonString="
				+ step(ids).put("employedIn", "PRIV").put("occupation", "SOFT").put("countryOfResidence", "INDI").put("state", "KARN")
						.put("city", "BANG").put("aboutText", "I like long walks & old songs."));
		return ids;
	}

	private JSONObject step(String[] ids) throws Exception {
		return new JSONObject().put("profileId", ids[0]).put("INDIATIMESID", ids[1]);
	}

	private LoginResponseDTO login(String email, String password) throws Exception {
		return new LoginSeeker().retrieveLoginResponse("jsonString="
				+ new JSONObject().put("emailId", email).put("password", password), context);
	}
}
