package com.cytavia.simplymarry;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.services.PerformMessageCountRequest;
import com.valvito.sm.services.PerformNotificationCountRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.ProfileSeeker;
import com.valvito.sm.ui.SideMenuListAdapter;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMConstants;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. The side menu opens the home lists in place and starts the other screens; push,
 * deep-link and registration extras decide what is shown first.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Side menu rows, in the order of R.array.side_menu_titles. Row 1 is the profile row, whose icon
	 * SideMenuListAdapter replaces by the user's photo.
	 */
	static final int SEARCH = 0, MY_PROFILE = 1, MY_MATCHES = 2, MY_CONNECTIONS = 3, INVITATIONS = 4,
			MESSAGES = 5, VIEWERS = 6, NOTIFICATIONS = 7, CONTACT_REQUESTS = 8, MEMBERSHIP = 9,
			SUBSCRIPTION = 10, SETTINGS = 11;
	/**
	 * One icon per row constant above, in the same order; a new row needs an icon here and a title
	 * in R.array.side_menu_titles.
	 */
	private static final int[] MENU_ICONS = { R.drawable.menu_search, R.drawable.img_placeholder,
			R.drawable.menu_matches, R.drawable.menu_connections, R.drawable.menu_invitations,
			R.drawable.menu_messages, R.drawable.menu_viewers, R.drawable.menu_notifications,
			R.drawable.menu_contact_requests, R.drawable.menu_membership, R.drawable.menu_subscription,
			R.drawable.menu_settings };

	/**
	 * Profile whose thread MessagesFragment opens once, set from a message push.
	 */
	private static String profileId;
	/**
	 * Only a message push sets this to true; nothing in this class sets it back to false.
	 */
	private static boolean pushnotification;
	/**
	 * Set from the message list request's worker thread; shown the next time the menu is opened.
	 */
	private static int messageCount;
	/**
	 * Stays 0 until the count response arrives, so the Invitations title shows no number before
	 * then.
	 */
	private int invitationCount;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	public static String getProfileId() {
		return profileId;
	}

	public static void setProfileId(String id) {
		profileId = id;
	}

	public static boolean getPushnotification() {
		return pushnotification;
	}

	/**
	 * This does not rebuild the menu. The count appears at the next refreshSideMenu, which runs on
	 * a drawer open or an invitation count update.
	 */
	public static void updateMessageCountBadge(int count) {
		messageCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// The menu is rebuilt on every open, so counts that arrived since the last open
				// show.
				refreshSideMenu();
			}
		};
		drawerLayout.addDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Built before selectItem, which checks a row in this list.
		refreshSideMenu();

		Intent intent = getIntent();
		// My Matches is shown unless a push or a deep link chooses otherwise.
		int firstItem = MY_MATCHES;
		// Push extras are checked first; a deep link counts only when there is no push.
		if (intent.getBooleanExtra("HANDLE_PUSH_NOTIFICATION", false)) {
			// A match alert opens the matching profile; a message or request opens its thread.
			if ("MACH".equalsIgnoreCase(intent.getStringExtra("MESSAGE_TYPE"))) {
				// The profile screen starts on top, and My Matches still loads underneath as the
				// first item.
				openProfile(intent.getStringExtra("PROFILE_ID"), "profileTypeOther");
			} else {
				// The id and the flag are set before MessagesFragment is created, so the fragment
				// finds them when it opens.
				setProfileId(intent.getStringExtra("PROFILE_ID"));
				pushnotification = true;
				firstItem = MESSAGES;
			}
		} else if (intent.getBooleanExtra("fromURI", false)
				&& "users".equals(intent.getStringExtra("PATH_PREFIX"))) {
			// Mail links under /users/ are about requests received; sent requests go to the web.
			firstItem = INVITATIONS;
		}
		// On recreation the fragment manager restores the last fragment, so the push or link
		// choice applies only on the first create.
		if (savedInstanceState == null)
			selectItem(firstItem);
		// Set by the last registration step: a new member is taken to add photos first.
		if (intent.getBooleanExtra("CROP", false))
			startActivity(new Intent(this, CropImage.class));

		updateInvitionCount();
		updateMessageCount();
		updateMembershipStatus();
		// The GCM registration service starts only while the default preferences do not hold
		// sentTokenToServer true, and only when Play services report SUCCESS.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sentTokenToServer", false)
				&& GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
			startService(new Intent(this, RegistrationIntentService_GCM.class));
		AppRater.app_launched(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Synced after the state is restored, so the toggle icon matches whether the drawer is
		// open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button to open or close the drawer; other items fall
		// through to the superclass.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, and leaves the screen only when the drawer is closed.
		if (drawerLayout.isDrawerOpen(drawerList))
			drawerLayout.closeDrawer(drawerList);
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, "Home");
		FlurryAgent.onPageView();
	}

	/**
	 * Rebuilds the menu so the titles carry the latest invitation and message counts.
	 */
	private void refreshSideMenu() {
		// getStringArray returns a new array on each call, so the suffixes do not pile up across
		// refreshes. For example, 3 unread gives "Messages (3)"; zero adds nothing.
		String[] titles = getResources().getStringArray(R.array.side_menu_titles);
		if (invitationCount > 0)
			titles[INVITATIONS] += " (" + invitationCount + ")";
		if (messageCount > 0)
			titles[MESSAGES] += " (" + messageCount + ")";
		drawerList.setAdapter(new SideMenuListAdapter(this, titles, null, MENU_ICONS));
	}

	/**
	 * Shows a home list in place, or starts the screen of that row.
	 */
	public void selectItem(int position) {
		// Rows that start an activity leave fragment null, so the content, the checked row and the
		// title stay as they were.
		Fragment fragment = null;
		switch (position) {
		case SEARCH:
			startActivity(new Intent(this, NewSearchActivity.class));
			break;
		case MY_PROFILE:
			openProfile(SMSharedPreference.getProfileIdPrefs(this), "profileTypeSelf");
			break;
		case MY_MATCHES:
			fragment = new MyMatchesFragment();
			break;
		case MY_CONNECTIONS:
			fragment = new MyConnectionFragment();
			break;
		case INVITATIONS:
			fragment = new NotificationCardView();
			break;
		case MESSAGES:
			fragment = new MessagesFragment();
			break;
		case VIEWERS:
			fragment = new ViewersFragment();
			break;
		case NOTIFICATIONS:
			fragment = new NotificationRequestList();
			break;
		case CONTACT_REQUESTS:
			startActivity(new Intent(this, ViewContactRequest.class));
			break;
		case MEMBERSHIP:
			startActivity(new Intent(this, MemberShip.class));
			break;
		case SUBSCRIPTION:
			startActivity(new Intent(this, SubscriptionDetails.class));
			break;
		case SETTINGS:
			startActivity(new Intent(this, PrivacySettings.class));
			break;
		}
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			drawerList.setItemChecked(position, true);
			// The title comes from the plain array, without the count suffix.
			setTitle(getResources().getStringArray(R.array.side_menu_titles)[position]);
		}
		// The drawer closes for every row, including the ones that start another screen.
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * PerformProfileRequest opens MyProfileActivity or ProfileActivity by the profile type.
	 */
	private void openProfile(String otherUserId, String profileType) {
		// Used both for the member's own profile and for the profile named in a match alert.
		new PerformProfileRequest(this, profileType).performRequest(ProfileActivity.profileQuery(this, otherUserId));
	}

	/**
	 * Asks for the pending invitations; the total comes back through getNotificationCountUpdate.
	 */
	public void updateInvitionCount() {
		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
			json.put("pageNumber", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PerformNotificationCountRequest(this, this).performRequest("jsonString=" + json.toString(), false);
	}

	/** Asks for the unread messages; the count comes back through updateMessageCountBadge. */
	private void updateMessageCount() {
		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PerformMessageCountRequest(this).performRequest("jsonString=" + json.toString());
	}

	/**
	 * Stores the member's plan ("Free" or a paid one) and, from the member's own profile, whether
	 * the mobile number is verified, which the lists and messages check.
	 */
	private void updateMembershipStatus() {
		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uri.encode escapes the JSON so it can travel as one query parameter.
		final String url = SMConstants.MAIN_URL + SMConstants.GET_USER_MEMBERSHIP_STATUS_URL + "?jsonString=" + Uri.encode(json.toString());
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String plan = null;
				try {
					// The plan is read first. If that fails, the profile check is skipped and the
					// stored verification flag keeps its old value; if only the profile fetch
					// fails, the plan is still saved.
					plan = new JSONObject(HttpRetriever.getHTML(url)).getString("PAIDSTATUS");
					ProfileDTO self = new ProfileSeeker().retrieveProfileResponse(ProfileActivity.profileQuery(MainActivity.this,
							SMSharedPreference.getProfileIdPrefs(MainActivity.this)), MainActivity.this);
					// The flag is set only when the status is "0" and no mobile verification is
					// needed; any other profile result clears it.
					if ("0".equals(self.getStatus()) && !self.isNeedMobileVerification())
						SMSharedPreference.saveUserVerificationToTrue(MainActivity.this);
					else
						SMSharedPreference.resetUserVerification(MainActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return plan;
			}

			@Override
			protected void onPostExecute(String plan) {
				// Saved on the UI thread, and only when the plan was read; a failure leaves the
				// stored plan unchanged.
				if (plan != null)
					SMSharedPreference.saveUserTypePrefs(plan, MainActivity.this);
			}
		}.execute();
	}

	public void getNotificationCountUpdate(int count) {
		// Unlike the message count, this refreshes the menu at once.
		invitationCount = count;
		refreshSideMenu();
	}

	private MyMatchesFragment myMatchesFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Null while another list is shown, so counts from a matches request that finishes after
		// the user moves on are dropped.
		return fragment instanceof MyMatchesFragment ? (MyMatchesFragment) fragment : null;
	}

	/** Count for the "yet to view" tab of My Matches. */
	public void sendText(String count) {
		if (myMatchesFragment() != null)
			myMatchesFragment().updateDataYetto(count);
	}

	public void sendTextImSeeking(String count) {
		if (myMatchesFragment() != null)
			myMatchesFragment().updateDataSeeking(count);
	}

	public void sendTextSeekingme(String count) {
		if (myMatchesFragment() != null)
			myMatchesFragment().updateDataSeekingme(count);
	}
}
