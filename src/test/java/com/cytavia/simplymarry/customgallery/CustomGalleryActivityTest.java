/*
 * Checks that the gallery picker lists the photos that MediaStore returns and finishes with the
 * tapped photo's path. A fake provider is registered under the MediaStore authority before the
 * activity is built, the second grid cell is clicked, and the result code and intent recorded by
 * Robolectric are read back.
 */
package com.cytavia.simplymarry.customgallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cytavia.simplymarry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

	@Test
	public void returnsThePathOfTheTappedPhoto() {
		// This registration comes before buildActivity, so any media query the activity makes
		// during setup reaches this provider instead of the real media store.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// The cursor takes whatever projection the activity asks for. Each row carries one
				// value, and MatrixCursor rejects a row whose length differs from the column
				// count, so only a one-column projection works. Selection and order are ignored,
				// so the rows always come back new first, then old.
				MatrixCursor photos = new MatrixCursor(projection);
				photos.addRow(new Object[] { "/sdcard/DCIM/new.jpg" });
				photos.addRow(new Object[] { "/sdcard/DCIM/old.jpg" });
				return photos;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second row, old.jpg, and getView builds that cell to pass in as the
		// clicked view.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		// The chosen path is returned in the "single_path" extra.
		assertEquals("/sdcard/DCIM/old.jpg", shadowOf(gallery).getResultIntent().getStringExtra("single_path"));
	}
}
