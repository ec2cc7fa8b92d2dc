/*
 * Drives the chat screen end to end in Robolectric against a backend reached through Host: members
 * are registered, logged in and opened, then each test taps the real views and checks both what
 * the screen shows and what the backend stored. A chat is always reached the way a member would
 * reach it, through a profile's message button, either straight from a profile id or from the
 * inbox's only thread. Messages sent through the backend by MessagesFragmentTest.send set up
 * pending requests, and inbox and latest read the receiver's inbox back through MessageListSeeker
 * to see what really arrived. The row helpers render list rows through the adapter, so they see
 * rows that are not laid out on screen.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.services.ConversationSeeker;
import com.valvito.sm.services.MessageListSeeker;
import com.valvito.sm.util.Emoticons;
import com.valvito.sm.util.SMSharedPreference;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void memberSendsAMessageThatTheOtherReceives() throws Exception {
		// Element 0 of what Host.register returns is used as the profile id in every test here.
		String other = Host.register("Divya Menon", "FEMA")[0];
		String me = member("Ravi Kumar", "MALE");
		ChatActivity chat = chatFromProfile(other);

		((EditText) chat.findViewById(R.id.commentbox)).setText("Hello Divya");
		chat.findViewById(R.id.postbtn).performClick();
		MessageDTO sent = latest(other, "Hello Divya");
		assertEquals("Hello Divya", sent.getMessageText());
		assertEquals(me, sent.getSenderProfileId());
		// The conversation list fills in asynchronously, so the last row is read only once the
		// list has at least one row.
		Host.until(() -> ((ListView) chat.findViewById(R.id.commentList)).getCount() > 0);
		assertEquals("Hello Divya", row(chat, -1, R.id.commentText));
	}

	@Test
	public void titleOpensTheMembersProfileWithoutAnotherMessageButton() throws Exception {
		String other = Host.register("Rupa Ghosh", "FEMA")[0];
		member("Sanjay Ghosh", "MALE");
		ChatActivity chat = chatFromProfile(other);

		// Tapping the title opens the other member's profile; its intent is taken back from
		// Host.started and built into a real activity.
		chat.findViewById(R.id.title_actionbar).performClick();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				Host.started(ProfileActivity.class)).setup().get();
		assertEquals("Rupa Ghosh", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
		Host.settle(500);
		// The message button is checked only after a settle, since the profile is filled in
		// asynchronously.
		assertEquals(View.GONE, profile.findViewById(R.id.messageButton).getVisibility());
	}

	@Test
	public void acceptingARequestOpensTheConversationOldestFirst() throws Exception {
		String me = member("Manoj Iyer", "MALE");
		String other = Host.register("Priya Das", "FEMA")[0];
		// Two messages from the other member make a pending request in this member's inbox, which
		// chatFromInbox opens as a single thread.
		MessagesFragmentTest.send(other, me, "Namaste");
		MessagesFragmentTest.send(other, me, "Shall we talk?");
		ChatActivity chat = chatFromInbox();

		chat.findViewById(R.id.yesBtn).performClick();
		Host.until(() -> chat.findViewById(R.id.commentList) != null);
		// Row 0 is the first message sent and row -1 the last, so the conversation shows oldest
		// first.
		assertEquals("Namaste", row(chat, 0, R.id.commentText));
		assertEquals("Shall we talk?", row(chat, -1, R.id.commentText));
		((EditText) chat.findViewById(R.id.commentbox)).setText("Yes, gladly");
		chat.findViewById(R.id.postbtn).performClick();
		Host.until(() -> ((ListView) chat.findViewById(R.id.commentList)).getCount() > 2);
		assertEquals("Yes, gladly", row(chat, -1, R.id.commentText));
		// Received rows show the other member's picture and sent rows the member's own, which the
		// first and last rows check after the reply.
		assertEquals(View.VISIBLE, rowView(chat, 0).findViewById(R.id.otherUserImage).getVisibility());
		assertEquals(View.VISIBLE, rowView(chat, -1).findViewById(R.id.selfUserImage).getVisibility());
		assertEquals("Yes, gladly", latest(other, "Yes, gladly").getMessageText());
	}

	@Test
	public void acceptedThreadReopensOnItsMessagesAndTheSenderNeverGetsAcceptOrDecline() throws Exception {
		// Arjun is registered verified and marked paid but not logged in, so he can send before
		// the test switches to him.
		String[] arjun = Host.register("Arjun Rao", "MALE", "trueCallerVerification", "YES");
		Backend.markPaid(arjun[2]);
		String priya = member("Priya Kapoor", "FEMA");
		MessagesFragmentTest.send(arjun[0], priya, "Hello Priya");
		// A second thread to another member gives Arjun two outgoing threads, one accepted and one
		// still pending.
		MessagesFragmentTest.send(arjun[0], Host.register("Neha Sen", "FEMA")[0], "Hello Neha");
		ChatActivity chat = chatFromInbox();
		chat.findViewById(R.id.yesBtn).performClick();
		Host.until(() -> chat.findViewById(R.id.commentList) != null);
		// Once accepted, opening the same thread from the inbox goes straight to the conversation
		// rather than to the accept or decline choice.
		assertTrue(fragment(chatFromInbox()) instanceof ProfileMessageFragment);

		Host.logIn(arjun[2], "secret1");
		// Arjun's inbox must show both threads; opening each one must show the conversation,
		// whether the receiver has answered or not.
		ListView list = MessagesFragmentTest.inbox(2);
		for (int thread = 0; thread < 2; thread++) {
			shadowOf(list).performItemClick(thread);
			assertTrue(fragment(chat(Host.started(ProfileActivity.class))) instanceof ProfileMessageFragment);
		}
	}

	@Test
	public void decliningARequestClosesTheChatAndLeavesOnlyTheDeclinedNotice() throws Exception {
		String me = member("Deepak Jha", "MALE");
		String other = Host.register("Swati Mishra", "FEMA")[0];
		// One message from the other member is enough to make a pending request to decline.
		MessagesFragmentTest.send(other, me, "Hello Deepak");
		ChatActivity chat = chatFromInbox();

		chat.findViewById(R.id.noBtn).performClick();
		// Declining finishes the chat activity, so the test waits for isFinishing.
		Host.until(chat::isFinishing);
		// Reopening a chat from the declining member's side of the profile now shows the declined
		// notice instead of a conversation.
		assertTrue(fragment(chatFromProfile(other)) instanceof ProfileDeclinedOtherUserAlert);
	}

	@Test
	public void unverifiedMemberIsAskedToVerifyTheNumberBeforeSendingAMessageOrPhoto() throws Exception {
		String woman = Host.register("Asmita Rao", "FEMA")[0];
		// Registered without the verification extras and not marked paid, this member has an
		// unverified number.
		Host.logIn(Host.register("Naveen Shetty", "MALE")[2], "secret1");
		ChatActivity chat = chatFromProfile(woman);
		((EditText) chat.findViewById(R.id.commentbox)).setText("Hello");
		chat.findViewById(R.id.postbtn).performClick();
		Dialog verify = ShadowDialog.getLatestDialog();
		// The verify dialog's box holds the member's number; after its button is tapped the toast
		// must repeat that number.
		String number = ((TextView) verify.findViewById(R.id.seachid_box)).getText().toString();
		verify.findViewById(R.id.search_byid).performClick();
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(number.length() > 0 && ShadowToast.getTextOfLatestToast().contains(number));
		// The photo button is refused as well, with the send restriction text in the latest
		// dialog.
		chat.findViewById(R.id.picSelectorBtn).performClick();
		assertEquals(chat.getString(R.string.msgSendRestrict),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
		// Neither the message nor the photo reached the other member.
		assertTrue(inbox(woman).isEmpty());
	}

	@Test
	public void sameGenderAndFreeMembersCannotSend() throws Exception {
		String woman = Host.register("Ananya Rao", "FEMA")[0];
		String man = Host.register("Vinod Rao", "MALE")[0];
		member("Gopal Rao", "MALE");
		// Gopal and Vinod are both male, so the send is refused with a toast.
		ChatActivity chat = chatFromProfile(man);
		((EditText) chat.findViewById(R.id.commentbox)).setText("Hello");
		chat.findViewById(R.id.postbtn).performClick();
		assertEquals("Same Gender cannot exchange message", ShadowToast.getTextOfLatestToast());

		// Marking the logged-in member Free makes even a send to a woman go through a membership
		// alert instead.
		SMSharedPreference.saveUserTypePrefs("Free", RuntimeEnvironment.getApplication());
		chat = chatFromProfile(woman);
		((EditText) chat.findViewById(R.id.commentbox)).setText("Hello");
		chat.findViewById(R.id.postbtn).performClick();
		// Accepting the alert moves on to MemberShip, and the woman's inbox must stay empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.started(MemberShip.class);
		assertTrue(inbox(woman).isEmpty());
	}

	@Test
	public void memberSendsAPhotoFromTheGallery() throws Exception {
		String other = Host.register("Ritu Shah", "FEMA")[0];
		member("Amit Shah", "MALE");
		ChatActivity chat = chatFromProfile(other);
		sendPhoto(chat);
		// A photo message has empty text, so the wait is for a latest inbox entry whose text is
		// empty.
		MessageDTO sent = latest(other, "");
		// The message details are fetched as the receiver, by message id, to see the type and
		// where the picture was stored.
		List<MessageDetailDTO> messages = new ConversationSeeker().retrieveConversation("jsonString="
				+ new JSONObject().put("indiaTimesId", other).put("msgId", sent.getMessageId()),
				RuntimeEnvironment.getApplication()).getMessageDetailDTOs();
		assertEquals("IMAG", messages.get(0).getMessageType());
		assertTrue(messages.get(0).getAttachmentPath().startsWith("/photos/"));
		Host.until(() -> ((ListView) chat.findViewById(R.id.commentList)).getCount() > 0);
		assertEquals(View.VISIBLE, rowView(chat, -1).findViewById(R.id.commentImage).getVisibility());
	}

	@Test
	public void messageOrPhotoThatTheBackendRefusesIsNotShownAsSent() throws Exception {
		String other = Host.register("Neha Iyer", "FEMA")[0];
		String me = member("Arun Iyer", "MALE");
		ChatActivity chat = chatFromProfile(other);
		// The other member blocks this one through the backend after the chat is open, so the
		// screen does not know yet and the backend refuses what follows.
		Host.post("blockedUser", new JSONObject().put("indiaTimesId", other).put("otherUserId", me));

		((EditText) chat.findViewById(R.id.commentbox)).setText("Hello Neha");
		chat.findViewById(R.id.postbtn).performClick();
		Host.until(() -> "Could not send at this time, try again later".equals(ShadowToast.getTextOfLatestToast()));
		sendPhoto(chat);
		// After the refused photo the queued work is run, and the list must still have no rows for
		// either send.
		Host.idle();
		assertEquals(0, ((ListView) chat.findViewById(R.id.commentList)).getCount());
	}

	@Test
	public void tappedEmoticonIsSentAsItsCode() throws Exception {
		String other = Host.register("Juhi Roy", "FEMA")[0];
		member("Sameer Roy", "MALE");
		ChatActivity chat = chatFromProfile(other);
		// The emoticon popup belongs to the fragment, so its fields are reached through the
		// fragment shown in the chat frame.
		ProfileMessageFragment fragment = (ProfileMessageFragment) fragment(chat);

		chat.findViewById(R.id.smileySelectionBtn).performClick();
		// The popup and its pager fill in asynchronously, so the first grid page is used only once
		// the pager has a child.
		Host.until(() -> fragment.popupWindow != null && fragment.popupWindow.isShowing()
				&& ((ViewPager) fragment.popupWindow.getContentView().findViewById(R.id.emoticons_pager)).getChildCount() > 0);
		ViewPager pages = (ViewPager) fragment.popupWindow.getContentView().findViewById(R.id.emoticons_pager);
		GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.emoticons_grid);
		// The first emoticon's item view is rendered through the grid adapter and tapped, which
		// puts its code into the comment box.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item).performClick();
		chat.findViewById(R.id.postbtn).performClick();
		// The expected text is the pattern the Emoticons table gives for the drawable id held by
		// the first grid item.
		String code = Emoticons.getInstance().getStringPatternForDrawable((Integer) grid.getAdapter().getItem(0));
		assertEquals(code, latest(other, code).getMessageText());
	}

	@Test
	public void menuReportsTheMemberAndBlocksThem() throws Exception {
		String other = Host.register("Kiran Bedi", "FEMA")[0];
		member("Rohit Sen", "MALE");
		ChatActivity chat = chatFromProfile(other);
		// The flag is cleared first so that the wait after blocking can only end once the block
		// sets it.
		MessagesFragment.isrefreshview = false;

		shadowOf(chat).clickMenuItem(R.id.report);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// After the report confirmation is closed, the please-wait text must be the alert shown.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_plz_wait), Host.alert());

		shadowOf(chat).clickMenuItem(R.id.block);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Blocking sets MessagesFragment.isrefreshview; the blocked member's profile is then
		// opened fresh to check its state.
		Host.until(() -> MessagesFragment.isrefreshview);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent().putExtra("otherUserProfileId", other)).setup().get();
		TextView name = (TextView) profile.findViewById(R.id.profileName);
		Host.until(() -> name.getText().length() > 0);
		// The name appears before the rest of the profile settles, so the message button is
		// checked only after a further settle.
		Host.settle(1000);
		assertEquals("Kiran Bedi", name.getText().toString());
		assertEquals(View.GONE, profile.findViewById(R.id.messageButton).getVisibility());
	}

	@Test
	public void pushedMessageOfTheOpenConversationIsAddedAtTheBottom() throws Exception {
		String me = member("Nikhil Joshi", "MALE");
		String other = Host.register("Isha Kapoor", "FEMA")[0];
		// The request is made and accepted through the backend, so the inbox thread opens straight
		// on the conversation.
		Host.post("acceptProfile", new JSONObject().put("currentUserId", other).put("otherUserId", me));
		Host.post("acceptRequest", new JSONObject().put("indiaTimesId", me).put("msgId", inbox(me).get(0).getMessageId()));
		ChatActivity chat = chatFromInbox();
		assertTrue(fragment(chat) instanceof ProfileMessageFragment);

		MessagesFragmentTest.send(other, me, "Call me at seven");
		// The push JSON carries the sender id under fp, the type MESG, the text under tx and the
		// id of the newest inbox message, as the push receiver reads them.
		String push = new JSONObject().put("fp", other).put("mt", "MESG").put("tx", "Call me at seven")
				.put("id", inbox(me).get(0).getMessageId()).toString();
		// Sending the broadcast to the open chat stands in for a push arriving while this
		// conversation is on screen.
		chat.sendOrderedBroadcast(new Intent("com.cytavia.simplymarry.pushmessage.RECEIVE").putExtra("message", push), null);
		Host.until(() -> "Call me at seven".equals(row(chat, -1, R.id.commentText)));

		// a push carrying the message id without its text shows the message as well
		MessagesFragmentTest.send(other, me, "Or at eight");
		// The second push leaves out tx, so the chat must find the text by the message id.
		push = new JSONObject().put("fp", other).put("mt", "MESG").put("id", inbox(me).get(0).getMessageId()).toString();
		chat.sendOrderedBroadcast(new Intent("com.cytavia.simplymarry.pushmessage.RECEIVE").putExtra("message", push), null);
		Host.until(() -> "Or at eight".equals(row(chat, -1, R.id.commentText)));
	}

	/** Registers a paid member whose mobile number is verified and logs it in; returns its profile id. */
	static String member(String name, String gender) throws Exception {
		// Elements 0 and 2 of Host.register's result are used here, 0 as the returned profile id
		// and 2 to mark paid and log in with the shared test password.
		String[] member = Host.register(name, gender, "trueCallerVerification", "YES");
		Backend.markPaid(member[2]);
		Host.logIn(member[2], "secret1");
		return member[0];
	}

	/** Opens the other member's profile and taps its message button, as the member would. */
	static ChatActivity chatFromProfile(String otherProfileId) throws Exception {
		return chat(new Intent().putExtra("otherUserProfileId", otherProfileId));
	}

	/** Opens the inbox's only thread, then the sender's profile and its message button. */
	static ChatActivity chatFromInbox() throws Exception {
		// MessagesFragmentTest.inbox(1) expects a single thread, which is tapped to start the
		// sender's profile.
		ListView list = MessagesFragmentTest.inbox(1);
		shadowOf(list).performItemClick(0);
		return chat(Host.started(ProfileActivity.class));
	}

	/**
	 * The message button must start ChatActivity; that intent is then built into a real activity
	 * and set up.
	 */
	private static ChatActivity chat(Intent profileIntent) throws Exception {
		ProfileActivity profile = ProfileActivityTest.open(profileIntent);
		profile.findViewById(R.id.messageButton).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		Host.settle(100);
		return chat;
	}

	/** Picks a new picture from the gallery to send, as the member would. */
	private static void sendPhoto(ChatActivity chat) throws Exception {
		// A 40 by 30 RGB picture is written as a PNG to a temporary file so that the gallery
		// result points at a real image.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
		chat.findViewById(R.id.picSelectorBtn).performClick();
		// Item 1 of the picker dialog is the gallery choice; it must start an ACTION_PICK for a
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The result hands back the temporary file's uri as if the member had picked it.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	static Fragment fragment(ChatActivity chat) {
		return chat.getSupportFragmentManager().findFragmentById(R.id.chat_frame);
	}

	/** A row of the conversation as shown; -1 is the last (bottom) row. */
	private static View rowView(ChatActivity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.commentList);
		// A negative position counts from the end: with 3 rows, -1 renders row 2.
		return list.getAdapter().getView(position < 0 ? list.getCount() + position : position, null, list);
	}

	private static String row(ChatActivity chat, int position, int id) {
		return ((TextView) rowView(chat, position).findViewById(id)).getText().toString();
	}

	/**
	 * Reads the first inbox page as the given member, straight from the backend rather than
	 * through the screen.
	 */
	static List<MessageDTO> inbox(String profileId) throws Exception {
		return new MessageListSeeker().retrieveMessageList("jsonString="
				+ new JSONObject().put("indiaTimesId", profileId).put("pageNumber", 0).put("startFrom", ""),
				RuntimeEnvironment.getApplication()).getMessageDTOs();
	}

	/** The latest message of the member's inbox, once it is one with this text. */
	private static MessageDTO latest(String profileId, String text) throws Exception {
		// Polls until the newest inbox entry, at index 0, has the expected text, then reads the
		// inbox again to return it.
		Host.until(() -> !inbox(profileId).isEmpty() && text.equals(inbox(profileId).get(0).getMessageText()));
		return inbox(profileId).get(0);
	}
}
