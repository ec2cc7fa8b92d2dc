package com.cytavia.simplymarry;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

	@Test
	public void inboxListsEachThreadOnceNewestFirst() throws Exception {
		String me = ChatActivityTest.member("sunil@inbox.example", "Sunil Rao", "MALE");
		String first = ProfileActivityTest.register("anita@inbox.example", "Anita Das", "FEMA", false);
		String second = ProfileActivityTest.register("rekha@inbox.example", "Rekha Jain", "FEMA", false);
		send(first, me, "Hello from Anita");
		send(second, me, "Hello from Rekha");

		ListView list = inbox(2);
		assertEquals(2, rows(list));
		assertEquals("Rekha Jain", text(list, 0, R.id.profileName));
		assertEquals("Hello from Rekha", text(list, 0, R.id.msg_text));
		assertEquals("Anita Das", text(list, 1, R.id.profileName));
	}

	@Test
	public void longPressDeletesTheThreadOnTheServer() throws Exception {
		String me = ChatActivityTest.member("mohan@inbox.example", "Mohan Lal", "MALE");
		send(ProfileActivityTest.register("geeta@inbox.example", "Geeta Roy", "FEMA", false), me, "Hi Mohan");

		ListView list = inbox(1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesbtn).performClick();
		for (int i = 0; i < 100 && rows(list) > 0; i++)
			Host.settle(100);
		assertEquals(0, rows(list));
		assertTrue(ChatActivityTest.inbox(me).isEmpty());
	}

	@Test
	public void tappingAThreadOpensTheSendersProfileWithTheConversation() throws Exception {
		String me = ChatActivityTest.member("vivek@inbox.example", "Vivek Shah", "MALE");
		String other = ProfileActivityTest.register("nisha@inbox.example", "Nisha Gupta", "FEMA", false);
		send(other, me, "Hi Vivek");

		shadowOf(inbox(1)).performItemClick(0);
		Intent profile = started(ProfileActivity.class);
		assertEquals(other, profile.getStringExtra("otherUserProfileId"));
		assertFalse(profile.getBooleanExtra("IS_REQUEST_ACCEPTED", true));
		ConversationDTO conversation = (ConversationDTO) profile.getSerializableExtra("conversationObject");
		assertEquals("Hi Vivek", conversation.getMessageDetailDTOs().get(0).getMessageText());
	}

	@Test
	public void unverifiedMemberIsAskedToVerifyTheNumberInsteadOfOpeningAThread() throws Exception {
		String me = ProfileActivityTest.register("tarun@inbox.example", "Tarun Bose", "MALE", false);
		Host.logIn("tarun@inbox.example", "pass1234");
		send(ProfileActivityTest.register("lata@inbox.example", "Lata Sen", "FEMA", false), me, "Hi Tarun");
		ListView list = inbox(1);

		shadowOf(list).performItemClick(0);
		Dialog verify = null;
		for (int i = 0; i < 100 && (verify == null || verify.findViewById(R.id.seachid_box) == null); i++) {
			Host.settle(100);
			verify = ShadowDialog.getLatestDialog();
		}
		String number = SMSharedPreference.getMobileNoPrefs(RuntimeEnvironment.getApplication());
		assertEquals(number, ((TextView) verify.findViewById(R.id.seachid_box)).getText().toString());
		verify.findViewById(R.id.search_byid).performClick();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
			Host.settle(100);
		assertTrue(number.length() > 0 && ShadowToast.getTextOfLatestToast().contains(number));

		SMSharedPreference.saveUserTypePrefs("Free", RuntimeEnvironment.getApplication());
		shadowOf(list).performItemClick(0);
		Dialog asked = ShadowDialog.getLatestDialog();
		assertNotSame(verify, asked);
		asked.findViewById(R.id.close_dialog).performClick();
		assertTrue(((MainActivity) list.getContext()).isFinishing());
	}

	@Test
	public void messagePushOpensTheSendersThread() throws Exception {
		String me = ChatActivityTest.member("karan@inbox.example", "Karan Mehta", "MALE");
		String other = ProfileActivityTest.register("pooja@inbox.example", "Pooja Iyer", "FEMA", false);
		send(other, me, "Are you there?");
		send(ProfileActivityTest.register("sara@inbox.example", "Sara Khan", "FEMA", false), me, "Hello Karan");

		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("HANDLE_PUSH_NOTIFICATION", true)
				.putExtra("MESSAGE_TYPE", "MESG").putExtra("PROFILE_ID", other)).setup();
		assertEquals(other, started(ProfileActivity.class).getStringExtra("otherUserProfileId"));
	}

	/** The next start of that activity, waiting for it. */
	static Intent started(Class<?> activity) throws Exception {
		for (int i = 0; i < 100; i++) {
			Host.settle(100);
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (next.getComponent().getClassName().equals(activity.getName()))
					return next;
			}
		}
		return null;
	}

	/** Sends a message from one member to another as the chat screen does. */
	static void send(String from, String to, String text) throws Exception {
		HttpRetriever.getResponseForHttpRequest("http://mobile.matrimony-app.example/MobileApp/sendMessage", "jsonString="
				+ new JSONObject().put("indiaTimesId", from).put("toProfile", to).put("msgText", text).put("msgType", "MESG"));
	}

	/** Opens the logged-in member's messages from the side menu and waits for that many threads. */
	static ListView inbox(int threads) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		shadowOf(menu).performItemClick(MainActivity.MESSAGES);
		ListView list = null;
		for (int i = 0; i < 100 && rows(list) < threads; i++) {
			Host.settle(100);
			list = (ListView) home.findViewById(R.id.listView);
		}
		// time for the further page the list asks for once its end is on screen
		Host.settle(300);
		return list;
	}

	static int rows(ListView list) {
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
