/*
 * A Robolectric test that previewing a photo pages through the member's whole album. The test
 * uploads two self photos and opens the photo screen. Once both grid cells exist, it chooses
 * Preview on the first. The pager on the preview screen is expected to hold both photos.
 */
package com.cytavia.simplymarry;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.CropImageTest.*;
import static com.cytavia.simplymarry.EditMyProfileTest.member;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

	@Test
	public void pagesThroughThePhotosOfTheAlbum() throws Exception {
		String me = member("FEMA")[0];
		Host.photo(me, "SELF");
		Host.photo(me, "SELF");
		CropImage screen = photos();
		// The grid is filled after the album loads in the background. Waiting for cell 1 ensures
		// both uploads are listed.
		Host.until(() -> grid(screen, 1) != null);
		choose(screen, 0, "Preview");
		// Host.started skips any other screens opened meanwhile and returns the preview's intent,
		// which then builds the screen.
		ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, Host.started(ImagePreview.class)).setup().get();
		assertEquals(2, ((ViewPager) preview.findViewById(R.id.previewPager)).getAdapter().getCount());
	}
}
