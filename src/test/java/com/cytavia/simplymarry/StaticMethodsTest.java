/*
 * Checks two image helpers against real JPEG files written into a temporary folder. One reads the
 * EXIF orientation as clockwise degrees, and the other loads a bitmap turned upright. photo builds
 * each file and optionally tags it, so the cases differ only in their orientation tag.
 */
package com.cytavia.simplymarry;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StaticMethodsTest {

	/**
	 * The rule gives each test a fresh folder and deletes it afterwards, so files do not carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void photoTakenSidewaysIsShownUpright() throws Exception {
		// The file is 40 wide and 20 tall with a 90-degree tag, so the upright bitmap swaps its
		// sides to 20 by 40.
		Bitmap shown = StaticMethods.rotatedImageView(photo(ExifInterface.ORIENTATION_ROTATE_90).getPath());
		assertEquals(20, shown.getWidth());
		assertEquals(40, shown.getHeight());
	}

	@Test
	public void exifOrientationGivesClockwiseDegrees() throws Exception {
		assertEquals(90, StaticMethods.getExifRotation(photo(ExifInterface.ORIENTATION_ROTATE_90), null));
		assertEquals(180, StaticMethods.getExifRotation(photo(ExifInterface.ORIENTATION_ROTATE_180), null));
		assertEquals(270, StaticMethods.getExifRotation(photo(ExifInterface.ORIENTATION_ROTATE_270), null));
		assertEquals(0, StaticMethods.getExifRotation(photo(ExifInterface.ORIENTATION_NORMAL), null));
		// Only the three rotation tags give degrees; a flip, a missing tag and a missing file all
		// give 0.
		assertEquals(0, StaticMethods.getExifRotation(photo(ExifInterface.ORIENTATION_FLIP_HORIZONTAL), null));
		assertEquals(0, StaticMethods.getExifRotation(photo(-1), null));
		assertEquals(0, StaticMethods.getExifRotation(new File(folder.getRoot(), "missing.jpg"), null));
	}

	/** A 40x20 JPEG as a camera writes it, with this EXIF orientation (none when negative). */
	private File photo(int orientation) throws Exception {
		File file = folder.newFile();
		// ImageIO writes a plain JPEG without an orientation tag, and the tag is added afterwards
		// through ExifInterface.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		if (orientation >= 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			// The tag is stored as the decimal string of the orientation constant.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
			exif.saveAttributes();
		}
		return file;
	}
}
