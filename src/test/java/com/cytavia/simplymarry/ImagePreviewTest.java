package com.cytavia.simplymarry;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cytavia.simplymarry.CropImageTest.*;
import static com.cytavia.simplymarry.EditMyProfileTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

	@Test
	public void pagesThroughThePhotosOfTheAlbum() throws Exception {
		member("preview@edit.example", "HIND", "FEMA");
		upload("SELF");
		upload("SELF");
		CropImage screen = photos();
		until(() -> grid(screen, 1) != null);
		choose(screen, 0, "Preview");
		ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, started(ImagePreview.class.getName())).setup().get();
		assertEquals(2, ((ViewPager) preview.findViewById(R.id.previewPager)).getAdapter().getCount());
	}
}
