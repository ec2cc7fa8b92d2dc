/*
 * Drives the photo-id upload screen as a member would and reads back what the backend stored.
 * upload fills in the type and number, answers the gallery request with the document picture's
 * path, presses upload and returns the intent started next. documents fetches the stored record,
 * and the verification tests reuse both helpers. The order inside upload matters: the picture must
 * arrive before the upload button is pressed, or the upload is refused.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoIdTest {

	/** A picture of the document, as the gallery gives its path. */
	static final File DOCUMENT = new File("src/main/res/drawable/upload_image_effect.png");

	/** Fills the form as the member does, picks the picture from the gallery and sends it. */
	static Intent upload(UploadPhotoId screen, int type, String number) throws Exception {
		((Spinner) screen.findViewById(R.id.docTypeSpinner)).setSelection(type);
		((EditText) screen.findViewById(R.id.docNumber)).setText(number);
		// Tapping the image starts the gallery, and its result is fed back through receiveResult
		// with the path under single_path.
		screen.findViewById(R.id.docImage).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("single_path", DOCUMENT.getAbsolutePath()));
		screen.findViewById(R.id.uploadButton).performClick();
		// After a successful upload this is the intent that opens the verification screen.
		return Host.next();
	}

	/** The verification documents the backend holds for the member. */
	static JSONObject documents(String profileId) throws Exception {
		// The reply holds the stored fields, such as the type label, the number and the file name.
		return new JSONObject(Host.post("showVerificationPage", new JSONObject().put("profileId", profileId)));
	}

	@Test
	public void aPhotoIdIsStoredOnTheBackendAndVerificationOpensAgain() throws Exception {
		String[] member = Host.register("Leela", "FEMA");
		Host.logIn(member[2], "secret1");
		UploadPhotoId screen = Robolectric.buildActivity(UploadPhotoId.class).setup().get();

		// Spinner position 2 is stored with the label "Voter ID".
		Intent next = upload(screen, 2, "VTR4411");
		assertEquals(Verification.class.getName(), next.getComponent().getClassName());
		JSONObject stored = documents(member[0]);
		assertEquals("Voter ID", stored.getString("PHOTOTYPEDESC"));
		assertEquals("VTR4411", stored.getString("PHOTODOCID"));
	}

	@Test
	public void aMissingNumberOrPictureIsRefused() throws Exception {
		Host.logIn(Host.register("Hema", "FEMA")[2], "secret1");
		UploadPhotoId screen = Robolectric.buildActivity(UploadPhotoId.class).setup().get();
		// With no number typed, the field gets an error.
		screen.findViewById(R.id.uploadButton).performClick();
		assertEquals("Please enter the document number", String.valueOf(((EditText) screen.findViewById(R.id.docNumber)).getError()));
		((EditText) screen.findViewById(R.id.docNumber)).setText("P1234567");
		screen.findViewById(R.id.uploadButton).performClick();
		// With a number but no picture, a toast refuses the upload and no screen is started.
		assertEquals("Please choose a picture of the document", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
