package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.model.UserProfileDTO;
import com.valvito.sm.services.IsAllowForMessage;
import com.valvito.sm.services.PerformProfileDisplayRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.ui.ProfileImageAdapter;
import com.valvito.sm.util.SMConstants;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another member's profile: photos, a summary, the about and partner tabs and a button that opens
 * the chat. The profile comes as an extra, or is loaded here for a message thread (setProfileData)
 * or for a link from a mail or SMS (setProfiledisplay).
 */
public class ProfileActivity extends AppCompatActivity {

	private ProfileDTO profileDTO;
	private String sourceOfOrigin;
	private String messageId;
	private ConversationDTO conversationDTO;
	/**
	 * Opened from a mail or SMS link, which cleared the task; leaving goes home instead.
	 */
	private boolean fromLink;
	private Button messageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		messageButton = (Button) findViewById(R.id.messageButton);
		messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChat();
			}
		});
		Intent intent = getIntent();
		sourceOfOrigin = intent.getStringExtra("sourceOfOrigin");
		messageId = intent.getStringExtra("MSG_ID");
		conversationDTO = (ConversationDTO) intent.getSerializableExtra("conversationObject");
		// Either link extra sets fromLink, so back and up then go to MainActivity.
		fromLink = intent.getBooleanExtra("fromEmail", false) || intent.getBooleanExtra("fromSMS", false);
		ProfileDTO profile = (ProfileDTO) intent.getSerializableExtra("profileDtoObject");
		// A profile extra wins over both id extras, and "otherUserProfileId" wins over
		// "USER_PROFILE_ID". With none of them nothing is loaded and the screen stays empty.
		if (profile != null) {
			setProfileData(profile);
		} else if (intent.getStringExtra("otherUserProfileId") != null) {
			new PerformProfileRequest(this, "profileTypeOther")
					.performRequest(profileQuery(this, intent.getStringExtra("otherUserProfileId")));
		} else if (intent.getStringExtra("USER_PROFILE_ID") != null) {
			new PerformProfileDisplayRequest(this, "profileTypeOther")
					.performRequest(profileQuery(this, intent.getStringExtra("USER_PROFILE_ID")));
		}
	}

	/**
	 * Form data asking for one profile, as PerformProfileRequest and PerformProfileDisplayRequest
	 * send it.
	 */
	static String profileQuery(Context context, String otherUserId) {
		JSONObject json = new JSONObject();
		// A failed put is only logged; the query still goes out without that key.
		try {
			json.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(context));
			json.put("otherUserId", otherUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example currentUserId "u1" and otherUserId "42" give
		// jsonString={"currentUserId":"u1","otherUserId":"42"}.
		return "jsonString=" + json.toString();
	}

	/**
	 * Fills the screen. The message button shows once the server confirms neither member has
	 * blocked the other; a profile opened from the chat itself gets none.
	 */
	public void setProfileData(ProfileDTO profile) {
		// The know-more button and openChat read this field when tapped, so it must be set before
		// either can be used.
		profileDTO = profile;
		showProfileHeader(this, profile);
		findViewById(R.id.knowMoreButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivity.this, NewAboutActivity.class);
				intent.putExtra("profileType", "profileTypeOther");
				intent.putExtra("profileDtoObject", profileDTO);
				intent.putExtra("USERNAME", profileDTO.getUserProfile().getName());
				startActivity(intent);
			}
		});

		// Both pages get the same arguments: the profile and the type "profileTypeOther".
		final Bundle arguments = new Bundle();
		arguments.putString("profileType", "profileTypeOther");
		arguments.putSerializable("profileDtoObject", profile);
		ViewPager sectionPager = (ViewPager) findViewById(R.id.sectionPager);
		// Two fixed pages: position 0 is About and every other position is Partner preference.
		sectionPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Fragment fragment = position == 0 ? new ProfileAboutFragment() : new ProfilePartnerFragment();
				fragment.setArguments(arguments);
				return fragment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "About" : "Partner preference";
			}
		});
		((TabLayout) findViewById(R.id.sectionTabs)).setupWithViewPager(sectionPager);

		// When "profileTypechat" is "chatprofile" no block check is sent, so isShowFAB never runs
		// and the button never shows.
		if (!"chatprofile".equals(getIntent().getStringExtra("profileTypechat"))) {
			JSONObject json = new JSONObject();
			try {
				json.put("fromProfile", SMSharedPreference.getProfileIdPrefs(this));
				json.put("toProfile", profile.getUserProfile().getProfileId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A String[] itself, as IsAllowForMessage casts its parameters to one.
			new IsAllowForMessage(this).execute((Object[]) new String[] { SMConstants.MAIN_URL_1
					+ SMConstants.CHECK_BLOCK_PROFILE + "jsonString=" + json.toString() });
		}
	}

	/**
	 * Profile loaded for a mail or SMS link.
	 */
	public void setProfiledisplay(ProfileDTO profile) {
		setProfileData(profile);
	}

	/**
	 * Answer of IsAllowForMessage: {"blocked":false} lets the member send a message.
	 */
	public void isShowFAB(String response) {
		try {
			// A missing "blocked" key counts as blocked. A null or unparsable answer leaves the
			// button as it is.
			if (response != null && !new JSONObject(response).optBoolean("blocked", true))
				messageButton.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openChat() {
		// photoUrls never returns an empty list, so photos.get(0) below always has an element.
		List<String> photos = photoUrls(profileDTO.getUserProfile());
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("sourceOfOrigin", sourceOfOrigin);
		intent.putExtra("otherUserProfileId", profileDTO.getUserProfile().getProfileId());
		intent.putExtra("profileDtoObject", profileDTO);
		intent.putExtra("conversationObject", conversationDTO);
		intent.putExtra("msgid", messageId);
		intent.putExtra("otherUserProfileImageUrl", photos.get(0));
		// A thread's own answer tells whether its request still waits for this member's Accept/Decline.
		intent.putExtra("isRequestAccepted", conversationDTO != null ? conversationDTO.isAccepted()
				: getIntent().getBooleanExtra("IS_REQUEST_ACCEPTED", true));
		intent.putExtra("hasdeclineotheruser",
				SMConstants.SM_PROFILE_DECLINED_OTHER_USER.equals(profileDTO.getCurrEoiSentStatus()));
		startActivity(intent);
		FlurryAgent.logEvent("Message from Profile View");
	}

	/**
	 * Preview URLs of the profile's photos, or the gender's default picture when there are none.
	 */
	static List<String> photoUrls(UserProfileDTO user) {
		List<String> urls = new ArrayList<String>();
		// A null photo list is treated like an empty one.
		if (user.getPhotoList() != null) {
			for (String photoId : user.getPhotoList())
				urls.add("http://mobile.example" + SMConstants.IMAGE_PREVIEW_HEAD_URL + photoId
						+ SMConstants.IMAGE_PREVIEW_TAIL_URL);
		}
		// Any gender other than "Male" (case ignored), null included, gets the female default.
		if (urls.isEmpty())
			urls.add("Male".equalsIgnoreCase(user.getGender()) ? SMConstants.MALE_DUMMY_PROFILE_PIC_URL
					: SMConstants.FEMALE_DUMMY_PROFILE_PIC_URL);
		return urls;
	}

	/**
	 * Photos, name and one summary line of the profile_header layout, shared with MyProfileActivity.
	 */
	static void showProfileHeader(Activity activity, ProfileDTO profile) {
		UserProfileDTO user = profile.getUserProfile();
		// The image adapter gets "" rather than a null gender.
		activity.setTitle(user.getName());
		((ViewPager) activity.findViewById(R.id.profilePhotos)).setAdapter(new ProfileImageAdapter(activity,
				photoUrls(user), user.getGender() == null ? "" : user.getGender()));
		((TextView) activity.findViewById(R.id.profileName)).setText(user.getName());
		List<String> summary = new ArrayList<String>();
		// Null or empty parts are skipped so no stray commas appear. For example age "28" and city
		// "Delhi", with no height or religion, give "28, Delhi".
		for (String value : new String[] { user.getAge(), user.getHeight(), user.getReligion(), user.getCity() }) {
			if (!TextUtils.isEmpty(value))
				summary.add(value);
		}
		((TextView) activity.findViewById(R.id.profileSummary)).setText(TextUtils.join(", ", summary));
	}

	/**
	 * MainActivity is started before finish so that leaving a link launch still shows a screen.
	 */
	private void leave() {
		if (fromLink)
			startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		leave();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true marks up as handled, so the default parent navigation does not run as
		// well.
		leave();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, "Profile View");
		FlurryAgent.onPageView();
	}
}
