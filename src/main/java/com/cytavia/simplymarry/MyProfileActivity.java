/*
 * Shows the profile header from the passed ProfileDTO and routes six buttons through one click
 * handler. The about and partner screens receive the profile, its type and the member's name; the
 * edit, photo and verify screens start with no extras.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ProfileDTO;

/**
 * The member's own profile as PerformProfileRequest loaded it: photos, a summary, and the screens
 * that show or edit it.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

	private ProfileDTO profileDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The about and partner clicks read its user profile, so they need this extra to be set.
		profileDTO = (ProfileDTO) getIntent().getSerializableExtra("profileDtoObject");
		ProfileActivity.showProfileHeader(this, profileDTO);

		for (int id : new int[] { R.id.aboutMeButton, R.id.partnerButton, R.id.editProfileButton,
				R.id.editPartnerButton, R.id.photosButton, R.id.verifyButton })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the about and partner cases break out of the switch, leaving intent non-null for
		// the shared extras below; every other case starts its screen and returns.
		switch (v.getId()) {
		case R.id.aboutMeButton:
			intent = new Intent(this, NewModifiedAboutActivity.class);
			// The about screen alone also gets the age.
			intent.putExtra("USERAGE", profileDTO.getUserProfile().getAge());
			break;
		case R.id.partnerButton:
			intent = new Intent(this, ProfilePartnerActivity.class);
			break;
		case R.id.editProfileButton:
			startActivity(new Intent(this, EditMyProfile.class));
			return;
		case R.id.editPartnerButton:
			startActivity(new Intent(this, EditPartnerProfile.class));
			return;
		case R.id.photosButton:
			startActivity(new Intent(this, CropImage.class));
			return;
		case R.id.verifyButton:
			startActivity(new Intent(this, Verification.class));
			return;
		}
		// The profile type is passed on as this screen received it in its own intent.
		intent.putExtra("profileType", getIntent().getStringExtra("profileType"));
		intent.putExtra("profileDtoObject", profileDTO);
		intent.putExtra("USERNAME", profileDTO.getUserProfile().getName());
		startActivity(intent);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, "My Profile");
		FlurryAgent.onPageView();
	}
}
