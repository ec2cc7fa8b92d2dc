/*
 * Tests the photo screen CropImage against the backend through Host. Photos come from a gallery
 * pick or the camera, pass through CropActivity, and are then read back both from the screen's
 * grid and from the backend's userphotos listing. photos() opens the screen and lets it load.
 * crop() runs the cropper and returns its result. grid() reads the adapter item at a position, and
 * album() lists one album type for the profile id held in preferences. Checks on the grid go
 * through Host.until, which waits for a condition to hold instead of asserting at once.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cytavia.simplymarry.customgallery.CustomGalleryActivity;
import com.image.crop.CropActivity;
import com.valvito.sm.model.PhotoUploadDTO;
import com.valvito.sm.util.SMSharedPreference;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cytavia.simplymarry.EditMyProfileTest.member;
import static com.cytavia.simplymarry.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	@Test
	public void uploadsAndCropsAPhotoChosenFromTheGallery() throws Exception {
		member("FEMA");
		CropImage screen = photos();
		// action_a starts the gallery, and its result carries the chosen file's path under
		// single_path.
		screen.findViewById(R.id.action_a).performClick();
		shadowOf(screen).receiveResult(Host.started(CustomGalleryActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("single_path", picture(300, 200)));
		crop(screen);
		JSONArray stored = album("SELF");
		assertEquals(1, stored.length());
		// Splitting a path that starts with "/" gives an empty first part, so index 3 is the third
		// segment: "/a/b/c/d" gives "c". That segment is taken as the new photo's id.
		String id = stored.getString(0).split("/")[3];
		// The first upload becomes the album's primary photo.
		assertEquals(id, album("SELF", "primaryPhotoId"));
		BufferedImage picture = ImageIO.read(new URL("http://api.example" + stored.getString(0)));
		// The 300 by 200 picture comes back 200 by 200, a square on its shorter side.
		assertEquals(200, picture.getWidth());
		assertEquals(200, picture.getHeight());
		until(() -> grid(screen, 0) != null && id.equals(grid(screen, 0).getPhotoId()));
	}

	@Test
	public void takesAPhotoWithTheCameraIntoTheFamilyAlbum() throws Exception {
		member("MALE");
		CropImage screen = photos();
		// photo_tab2 switches to the family album, which the asserts below check.
		screen.findViewById(R.id.photo_tab2).performClick();
		Host.idle();
		screen.findViewById(R.id.action_b).performClick();
		Intent camera = Host.next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file it must write. The test writes a 120 by 160 JPEG there
		// as a camera would, then returns RESULT_OK with no data, so the screen has to read that
		// file.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		save(Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888), new File(output.getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		crop(screen);
		assertEquals(1, album("FAMILY").length());
		// The self album stays empty because the camera photo went only to the family album.
		assertEquals(0, album("SELF").length());
	}

	@Test
	public void setsThePrimaryPhotoAndDeletesAPhotoFromItsMenu() throws Exception {
		String me = member("FEMA")[0];
		Host.photo(me, "SELF");
		// Host.photo adds a photo straight through the backend and returns its id; the first of
		// the two is expected to be primary.
		String second = Host.photo(me, "SELF");
		CropImage screen = photos();
		until(() -> grid(screen, 1) != null);
		assertTrue(grid(screen, 0).isprimary());

		choose(screen, 1, "Set as primary");
		// Setting primary must move the flag from position 0 to position 1, both in the grid and
		// on the backend.
		until(() -> grid(screen, 1).isprimary() && !grid(screen, 0).isprimary());
		assertEquals(second, album("SELF", "primaryPhotoId"));

		// Deleting the former primary at position 0 leaves only the second photo, which then moves
		// up to position 0.
		choose(screen, 0, "Delete");
		until(() -> grid(screen, 1) == null);
		assertEquals(1, album("SELF").length());
		assertTrue(album("SELF").getString(0).contains("/" + second + "/"));
		assertEquals(second, grid(screen, 0).getPhotoId());
	}

	@Test
	public void refusesASixthPhotoInAnAlbum() throws Exception {
		String me = member("FEMA")[0];
		// Fills the self album to five photos, the limit the toast states.
		for (int i = 0; i < 5; i++)
			Host.photo(me, "SELF");
		CropImage screen = photos();
		until(() -> grid(screen, 4) != null);
		screen.findViewById(R.id.action_a).performClick();
		shadowOf(screen).receiveResult(Host.started(CustomGalleryActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("single_path", picture(100, 100)));
		// Gives the screen time to handle the pick before the toast is read; the backend must
		// still list only five.
		Host.settle(300);
		assertEquals("You can upload 5 photo", ShadowToast.getTextOfLatestToast());
		assertEquals(5, album("SELF").length());
	}

	@Test
	public void continueLeadsANewMemberToVerificationThenHome() throws Exception {
		member("FEMA");
		CropImage screen = photos();
		// For a new member the first Continue opens Verification, and a second tap on the same
		// screen opens MainActivity.
		screen.findViewById(R.id.regContinue).performClick();
		Host.started(Verification.class);
		screen.findViewById(R.id.regContinue).performClick();
		Host.started(MainActivity.class);
	}

	/** The logged-in member's photo screen, once it has listed the photos. */
	static CropImage photos() throws Exception {
		CropImage screen = Robolectric.buildActivity(CropImage.class).setup().get();
		// Lets the screen finish listing the photos before tests read the grid.
		Host.idle();
		return screen;
	}

	/** Runs the crop screen the photo screen opens and hands its result back. */
	private static void crop(CropImage screen) throws Exception {
		Intent crop = Host.started(CropActivity.class);
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		// Passes the cropper's result code and data back to the photo screen as its activity
		// result.
		shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// Done when the first grid item's path points at the backend's photos address rather than
		// at a local file.
		until(() -> grid(screen, 0) != null && grid(screen, 0).getFilePath().contains("api.example/photos"));
	}

	/** Taps a photo of the grid and picks an entry of the menu it opens. */
	static void choose(CropImage screen, int photo, String entry) {
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// The item view comes from the grid's own adapter, so the click reaches the item listener
		// as a real tap would.
		grid.performItemClick(grid.getAdapter().getView(photo, null, grid), photo, photo);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		for (int i = 0; i < items.length; i++) {
			// contentEquals compares the text of the CharSequence. Every matching entry is
			// clicked, and nothing is clicked when the entry is absent.
			if (entry.contentEquals(items[i]))
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		}
	}

	/**
	 * Returns the adapter's item at that position; the tests treat null as meaning no photo there.
	 */
	static PhotoUploadDTO grid(CropImage screen, int position) {
		return (PhotoUploadDTO) ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getItem(position);
	}

	/** The photo addresses (or another field) the backend lists for the member's album. */
	static JSONArray album(String type) throws Exception {
		return new JSONObject(photoList(type)).getJSONArray("photosUrl");
	}

	static String album(String type, String field) throws Exception {
		return new JSONObject(photoList(type)).getString(field);
	}

	/**
	 * Posts the profile id from preferences and the album type, SELF or FAMILY, and returns the
	 * response text, which holds photosUrl and primaryPhotoId.
	 */
	private static String photoList(String type) throws Exception {
		return Host.post("userphotos", new JSONObject()
				.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(RuntimeEnvironment.getApplication())).put("photoType", type));
	}

	/** A JPEG picture on the phone's storage, as the gallery holds it. */
	static String picture(int width, int height) throws Exception {
		// System.nanoTime in the name gives each call its own file in the public Pictures
		// directory.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick" + System.nanoTime() + ".jpg");
		save(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), file);
		return file.getPath();
	}

	private static void save(Bitmap bitmap, File file) throws Exception {
		// Creates the directory first, because FileOutputStream fails when the parent directory is
		// missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a JPEG at quality 90; try-with-resources closes the stream even on failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
