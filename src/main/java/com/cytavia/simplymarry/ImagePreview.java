/*
 * Turns each PhotoUploadDTO of the passed list into an address the pager adapter can load, keeping
 * the list order as page order.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.valvito.sm.model.PhotoUploadDTO;
import com.valvito.sm.ui.ProfileImageAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos of one album CropImage passes as "arraylist": server photos by URL,
 * photos still on the phone by file path.
 */
public class ImagePreview extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.imgpriview);

		List<String> photoUrls = new ArrayList<String>();
		ArrayList<PhotoUploadDTO> photos = getIntent().getParcelableArrayListExtra("arraylist");
		// A missing extra leaves the list empty, giving a pager with no pages.
		if (photos != null) {
			for (PhotoUploadDTO photo : photos)
				photoUrls.add(photo.getFilePath().startsWith("/") ? "file://" + photo.getFilePath() : photo.getFilePath());
		}
		ViewPager previewPager = (ViewPager) findViewById(R.id.previewPager);
		previewPager.setAdapter(new ProfileImageAdapter(this, photoUrls, SMSharedPreference.getGenderPrefs(this)));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
