/*
 * Checks the verification screen's two document slots, one for a photo id and one for an address
 * id. Tapping an empty slot opens its upload screen. After an upload, the returned intent reopens
 * the screen with the document's type and number shown, and tapping the filled slot only shows a
 * refusal. A long press on a filled slot opens a popup menu whose first item deletes the document
 * at the backend and empties the slot.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

	private Verification open(Intent intent) throws Exception {
		Verification screen = Robolectric.buildActivity(Verification.class, intent).setup().get();
		// idle lets the screen's load of stored documents finish before any field is read.
		Host.idle();
		return screen;
	}

	private static String text(Verification screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list shown in the window that opened last, such as a popup menu. */
	private static ListView popupList(View view) {
		// Searches the view tree depth first and returns the first ListView found, or null when
		// there is none.
		if (view instanceof ListView)
			return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = popupList(((ViewGroup) view).getChildAt(i));
			if (list != null)
				return list;
		}
		return null;
	}

	@Test
	public void emptySlotsOpenTheUploadScreensAndTheUploadedDocumentsShow() throws Exception {
		Host.logIn(Host.register("Gauri", "FEMA")[2], "secret1");
		Verification screen = open(new Intent());
		// With no documents stored, the explanatory text is shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.descText).getVisibility());
		screen.findViewById(R.id.photoId).performClick();
		Intent upload = shadowOf(screen).getNextStartedActivity();
		assertEquals(UploadPhotoId.class.getName(), upload.getComponent().getClassName());
		// upload takes an UploadPhotoId, so passing the address screen below relies on
		// UploadAddressId being a subclass of it, with the same view ids.
		UploadPhotoIdTest.upload(Robolectric.buildActivity(UploadPhotoId.class, upload).setup().get(), 0, "K8812345");
		screen.findViewById(R.id.addressId).performClick();
		upload = shadowOf(screen).getNextStartedActivity();
		assertEquals(UploadAddressId.class.getName(), upload.getComponent().getClassName());
		// Spinner position 3 on the address screen is stored as "Utility Bill", as the check below
		// shows.
		Intent back = UploadPhotoIdTest.upload(Robolectric.buildActivity(UploadAddressId.class, upload).setup().get(), 3, "EB99812");

		// The intent returned by the last upload reopens the screen, which then loads both
		// documents.
		screen = open(back);
		assertEquals("Passport K8812345", text(screen, R.id.docIdType) + " " + text(screen, R.id.docIdNumber));
		assertEquals("Utility Bill EB99812", text(screen, R.id.addIdType) + " " + text(screen, R.id.addIdNumber));
		// With documents present, the explanatory text is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.descText).getVisibility());
		screen.findViewById(R.id.photoId).performClick();
		assertEquals("You are not allowed to upload another Photo Id now", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.addressId).performClick();
		assertEquals("You are not allowed to upload another address Id now", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShownDocumentIsDeletedFromTheBackendAndTheSlot() throws Exception {
		String[] member = Host.register("Rekha", "FEMA");
		Host.logIn(member[2], "secret1");
		Verification screen = open(UploadPhotoIdTest.upload(Robolectric.buildActivity(UploadPhotoId.class).setup().get(), 1, "DL0042"));
		screen.findViewById(R.id.photoId).performClick();
		assertEquals("You are not allowed to upload another Photo Id now", ShadowToast.getTextOfLatestToast());
		// The popup opens in a window of its own, so its list is found among the window manager's
		// views.
		screen.findViewById(R.id.photoId).performLongClick();
		Host.settle(100);
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
		// The last view added is the popup's, and clicking its first item is what the checks below
		// show removes the document.
		popupList(windows.getViews().get(windows.getViews().size() - 1)).performItemClick(null, 0, 0);
		Host.idle();

		// The file name is gone from the backend record and the slot's type text is empty, so a
		// tap opens the upload screen again.
		assertFalse(UploadPhotoIdTest.documents(member[0]).has("PHOTOFILENAME"));
		assertEquals("", text(screen, R.id.docIdType));
		screen.findViewById(R.id.photoId).performClick();
		assertEquals(UploadPhotoId.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
