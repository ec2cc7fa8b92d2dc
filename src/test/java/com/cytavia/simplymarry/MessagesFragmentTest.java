/*
 * Drives the Messages list in the home screen's side menu against the backend: threads are seeded
 * by posting sendMessage as another member, then the list is opened through the menu and checked
 * for order, deletion, the profile it opens, and the number-verification gate. The static send,
 * inbox, rows and text helpers hold that flow together and are reused outside this class. Each
 * test logs in or registers its own members first, because inbox builds a fresh MainActivity for
 * whoever is logged in at that moment.
 */
package com.cytavia.simplymarry;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.ConversationDTO;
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
		String me = ChatActivityTest.member("Sunil Rao", "MALE");
		// The first element returned by register is used both as the sender id in sendMessage and
		// as the profile id the opened profile must carry.
		String first = Host.register("Anita Das", "FEMA")[0];
		String second = Host.register("Rekha Jain", "FEMA")[0];
		send(first, me, "Hello from Anita");
		send(second, me, "Hello from Rekha");

		// Rekha's message was sent second, so newest-first puts her thread in row 0 and Anita's in
		// row 1.
		ListView list = inbox(2);
		assertEquals(2, rows(list));
		assertEquals("Rekha Jain", text(list, 0, R.id.profileName));
		assertEquals("Hello from Rekha", text(list, 0, R.id.msg_text));
		assertEquals("Anita Das", text(list, 1, R.id.profileName));
	}

	@Test
	public void longPressDeletesTheThreadOnTheServer() throws Exception {
		String me = ChatActivityTest.member("Mohan Lal", "MALE");
		send(Host.register("Geeta Roy", "FEMA")[0], me, "Hi Mohan");

		ListView list = inbox(1);
		// The long-click listener is called directly with a null view and row 0, so only the
		// position is relied on.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesbtn).performClick();
		// Deletion is asynchronous; the list row must go before the backend is queried.
		Host.until(() -> rows(list) == 0);
		// Checks the backend's inbox, not just the list, so a delete that only hides the row would
		// fail.
		assertTrue(ChatActivityTest.inbox(me).isEmpty());
	}

	@Test
	public void tappingAThreadOpensTheSendersProfileWithTheConversation() throws Exception {
		String me = ChatActivityTest.member("Vivek Shah", "MALE");
		String other = Host.register("Nisha Gupta", "FEMA")[0];
		send(other, me, "Hi Vivek");

		shadowOf(inbox(1)).performItemClick(0);
		Intent profile = Host.started(ProfileActivity.class);
		assertEquals(other, profile.getStringExtra("otherUserProfileId"));
		// The default of true makes the assertion fail if the extra is missing, not only if it is
		// true.
		assertFalse(profile.getBooleanExtra("IS_REQUEST_ACCEPTED", true));
		ConversationDTO conversation = (ConversationDTO) profile.getSerializableExtra("conversationObject");
		assertEquals("Hi Vivek", conversation.getMessageDetailDTOs().get(0).getMessageText());
	}

	@Test
	public void unverifiedMemberIsAskedToVerifyTheNumberInsteadOfOpeningAThread() throws Exception {
		String[] member = Host.register("Tarun Bose", "MALE");
		String me = member[0];
		// This member was registered without ChatActivityTest.member, so the thread tap is
		// expected to show the verify dialog instead of the profile.
		Host.logIn(member[2], "secret1");
		send(Host.register("Lata Sen", "FEMA")[0], me, "Hi Tarun");
		ListView list = inbox(1);

		shadowOf(list).performItemClick(0);
		Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.seachid_box) != null);
		Dialog verify = ShadowDialog.getLatestDialog();
		// The dialog should be prefilled with the mobile number stored in preferences at log-in.
		String number = SMSharedPreference.getMobileNoPrefs(RuntimeEnvironment.getApplication());
		assertEquals(number, ((TextView) verify.findViewById(R.id.seachid_box)).getText().toString());
		verify.findViewById(R.id.search_byid).performClick();
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The length check stops an empty number from passing, since any text contains the empty
		// string.
		assertTrue(number.length() > 0 && ShadowToast.getTextOfLatestToast().contains(number));

		// With the user type set to "Free" the same tap brings up a different dialog, whose close
		// button finishes the home screen.
		SMSharedPreference.saveUserTypePrefs("Free", RuntimeEnvironment.getApplication());
		shadowOf(list).performItemClick(0);
		Dialog asked = ShadowDialog.getLatestDialog();
		assertNotSame(verify, asked);
		asked.findViewById(R.id.close_dialog).performClick();
		assertTrue(((MainActivity) list.getContext()).isFinishing());
	}

	@Test
	public void verifyDialogSendsTheNumberTheMemberTypedIn() throws Exception {
		String[] member = Host.register("Ravi Kapoor", "MALE");
		Host.logIn(member[2], "secret1");
		send(Host.register("Meena Dutta", "FEMA")[0], member[0], "Hi Ravi");

		shadowOf(inbox(1)).performItemClick(0);
		Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.seachid_box) != null);
		Dialog verify = ShadowDialog.getLatestDialog();
		((TextView) verify.findViewById(R.id.seachid_box)).setText("9811155577");
		verify.findViewById(R.id.search_byid).performClick();
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("9811155577"));
	}

	@Test
	public void freeMemberOpensAThreadOnlyWhenTheBackendHasHerNumberVerified() throws Exception {
		// The extra key and value passed to register mark Divya as verified on the backend; Kavya
		// gets no such field.
		String[] verified = Host.register("Divya Nair", "FEMA", "trueCallerVerification", "YES"), unverified = Host.register("Kavya Nair", "FEMA");
		String sender = Host.register("Arun Pillai", "MALE")[0];
		send(sender, verified[0], "Hi Divya");
		send(sender, unverified[0], "Hi Kavya");

		// Each log-in is followed by a fresh inbox, so the verification state is read again for
		// the new member.
		Host.logIn(verified[2], "secret1");
		shadowOf(inbox(1)).performItemClick(0);
		assertEquals(sender, Host.started(ProfileActivity.class).getStringExtra("otherUserProfileId"));

		Host.logIn(unverified[2], "secret1");
		shadowOf(inbox(1)).performItemClick(0);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.seachid_box) != null);
	}

	@Test
	public void messagePushOpensTheSendersThread() throws Exception {
		String me = ChatActivityTest.member("Karan Mehta", "MALE");
		String other = Host.register("Pooja Iyer", "FEMA")[0];
		send(other, me, "Are you there?");
		// Sara's thread is the newer one and sits in row 0, so opening Pooja's profile proves the
		// push's PROFILE_ID chose the thread, not list position.
		send(Host.register("Sara Khan", "FEMA")[0], me, "Hello Karan");

		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("HANDLE_PUSH_NOTIFICATION", true)
				.putExtra("MESSAGE_TYPE", "MESG").putExtra("PROFILE_ID", other)).setup();
		assertEquals(other, Host.started(ProfileActivity.class).getStringExtra("otherUserProfileId"));
	}

	/** Sends a message from one member to another as the chat screen does. */
	static void send(String from, String to, String text) throws Exception {
		// indiaTimesId carries the sender and toProfile the recipient; msgType "MESG" marks a
		// plain text message.
		Host.post("sendMessage", new JSONObject().put("indiaTimesId", from).put("toProfile", to).put("msgText", text).put("msgType", "MESG"));
	}

	/** Opens the logged-in member's messages from the side menu and waits for that many threads. */
	static ListView inbox(int threads) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		shadowOf(menu).performItemClick(MainActivity.MESSAGES);
		// A one-element array lets the polling lambda store the list it found, since a lambda
		// cannot assign a local variable.
		ListView[] list = new ListView[1];
		// Polls until the shown fragment is the messages fragment, its view exists and its list
		// holds at least the requested number of rows.
		Host.until(() -> MainActivityTest.shown(home) instanceof MessagesFragment && MainActivityTest.shown(home).getView() != null
				&& rows(list[0] = (ListView) MainActivityTest.shown(home).getView().findViewById(R.id.listView)) >= threads);
		// time for the further page the list asks for once its end is on screen
		Host.settle(300);
		return list[0];
	}

	static int rows(ListView list) {
		// Returns 0 while the list or its adapter is still null, so the polling in inbox can run
		// before the list exists; footer rows such as a loading indicator are not counted.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String text(ListView list, int row, int id) {
		// Builds the row through the adapter with no recycled view, so rows not yet laid out on
		// screen can still be read.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
