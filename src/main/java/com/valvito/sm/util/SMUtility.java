package com.valvito.sm.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.cytavia.simplymarry.MemberShip;
import com.cytavia.simplymarry.R;
import com.valvito.sm.storage.SMDBHandler;

import java.net.ConnectException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: the network check, the common dialogs, the lookup lists
 * read once from the local database, date formats and run-time permissions.
 */
public class SMUtility {

	/**
	 * Dates of messages as the server sends them, e.g. "2017-03-21 18:05:42".
	 */
	private static final String MESSAGE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Birth and last-login dates as the server sends them, e.g. "Aug 15, 1990 12:00:00 AM"; the
	 * time after the date is not read.
	 */
	private static final String DOB_DATE_FORMAT = "MMM d, yyyy";

	/**
	 * Phone state for the login, camera and storage for photos.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Every request from this class uses the same code, so the activity cannot tell which helper
	 * asked.
	 */
	private static final int PERMISSION_REQUEST_CODE = 100;

	/**
	 * Rows {code, description} of the local lookup tables; null until loaded.
	 */
	private static List<String[]> heightList;
	/**
	 * The lists are static and last as long as the process. Only the location list loads itself;
	 * the others are only filled through their setters.
	 */
	private static List<String[]> religionList;
	private static List<String[]> locationList;
	private static List<String[]> maritalStatusList;
	private static List<String[]> motherTongueList;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null. A network that is still connecting counts as unavailable.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void displayNoInternetConnectionDialog(Context context) {
		showDialog(context, context.getString(R.string.noInternetTitle),
				context.getString(R.string.noInternetMsg));
	}

	public static void displayServerUnreachableDialog(Context context) {
		// A null title shows the dialog without a title bar.
		showDialog(context, null, context.getString(R.string.serverUnreachableMsg));
	}

	public static void displayJsonParseErrorDialog(Context context) {
		showDialog(context, null, context.getString(R.string.jsonParseErrorMsg));
	}

	public static void displayNoDataAvailableDialog(Context context) {
		showDialog(context, null, context.getString(R.string.noDataAvailable_lbl));
	}

	/**
	 * Shows the message with only an OK button, which just closes the dialog.
	 */
	public static void displayMsgDialogWithNoAction(Context context, String message) {
		showDialog(context, null, message);
	}

	/**
	 * Shown when a request could not be completed; the user may try again later.
	 */
	public static void alertDialogShow(Context context) {
		showDialog(context, null, context.getString(R.string.requestFailedMsg));
	}

	/**
	 * Tells a free member that the action needs a paid membership; Upgrade opens the membership
	 * screen.
	 */
	public static void displayMembershipAlert(final Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.msgRestrictTitle)
				.setMessage(message)
				.setPositiveButton(R.string.upgradeBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The context must be able to start activities, so it is normally an
						// Activity.
						context.startActivity(new Intent(context, MemberShip.class));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.okBtn, null)
				.show();
	}

	public static int dpToPx(int dp, Context context) {
		// 16 dp at density 2.0 gives 32 px; at 1.5 it gives 24.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Milliseconds of a message date; 0 when it cannot be read, so such a message counts as
	 * oldest.
	 */
	public static long getTimeInMillis(String messageDate) {
		try {
			// Each call makes a new formatter, since SimpleDateFormat instances are not
			// thread-safe. Catching Exception also covers a null date. The device's time zone is
			// used.
			return new SimpleDateFormat(MESSAGE_DATE_FORMAT, Locale.ENGLISH).parse(messageDate).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * "2017-03-21 18:05:42" becomes "21 Mar 2017, 06:05 PM"; text that is no such date is
	 * returned as it is.
	 */
	public static String changeMessageDateFormat(String messageDate) {
		return changeDateFormat(messageDate, MESSAGE_DATE_FORMAT, "dd MMM yyyy, hh:mm a");
	}

	/**
	 * "Aug 15, 1990 12:00:00 AM" becomes "15 Aug 1990"; text that is no such date is returned as
	 * it is.
	 */
	public static String changeDOBDateFormat(String date) {
		return changeDateFormat(date, DOB_DATE_FORMAT, "dd MMM yyyy");
	}

	private static String changeDateFormat(String date, String from, String to) {
		try {
			// Locale.ENGLISH lets month names such as "Aug" parse whatever the device language.
			// parse only needs the pattern to match a prefix, so the trailing time is ignored.
			Date parsed = new SimpleDateFormat(from, Locale.ENGLISH).parse(date);
			// "hh" with "a" gives 12-hour time with AM or PM.
			return new SimpleDateFormat(to, Locale.ENGLISH).format(parsed);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * Now, in the format of the server's message dates, for a message just sent.
	 */
	public static String chatCurrentTime() {
		// Device local time, the same zone getTimeInMillis parses in.
		return new SimpleDateFormat(MESSAGE_DATE_FORMAT, Locale.ENGLISH).format(new Date());
	}

	/**
	 * Returns an empty list when everything is granted.
	 */
	static List<String> missingPermissions(Context context, String... permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}

	static void requestPermissions(Activity activity, List<String> permissions) {
		// Skipped when nothing is missing, so no prompt appears.
		if (!permissions.isEmpty()) {
			ActivityCompat.requestPermissions(activity,
					permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * Asks for every permission the app needs that is not granted yet.
	 */
	public static void askPermissions(Activity activity) {
		requestPermissions(activity, missingPermissions(activity, PERMISSIONS));
	}

	/**
	 * True when every permission the app needs is granted; asks for none.
	 */
	public static boolean checkPermissions(Activity activity) {
		return missingPermissions(activity, PERMISSIONS).isEmpty();
	}

	/**
	 * True when the phone-state permission is granted; otherwise asks for it and returns false,
	 * so the user repeats the action once it is granted.
	 */
	public static boolean checkPermissionPhoneState(Activity activity) {
		List<String> missing = missingPermissions(activity, Manifest.permission.READ_PHONE_STATE);
		requestPermissions(activity, missing);
		return missing.isEmpty();
	}

	/**
	 * Tells the server, in the background, that the stored profile has just logged in.
	 */
	public static void updateLoginTime(Context context) {
		// If the JSON cannot be built, the update is silently dropped.
		final String postData;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("profileId", SMSharedPreference.getProfileIdPrefs(context));
			postData = "jsonString=" + jsonObject.toString();
		} catch (JSONException e) {
			return;
		}
		// Runs off the main thread, because Android refuses network calls there. The answer is
		// ignored and failures are only printed.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					HttpRetriever.getResponseForHttpRequest(
							SMConstants.MAIN_URL + SMConstants.UPDATE_LOGIN_TIME_URL, postData);
				} catch (ConnectException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * The location list, read from the local database when it is not loaded yet.
	 */
	public static List<String[]> getLocationListFromDb(Context context) {
		// Read once per process. Later database changes are not seen until setLocationList
		// replaces the list.
		if (locationList == null) {
			SMDBHandler dbHandler = new SMDBHandler(context);
			dbHandler.open();
			// Ordered by the rank column; each row is {code, description}.
			locationList = dbHandler.selectAll("location", new String[] { "code", "description" }, null, "rank");
			dbHandler.close();
		}
		return locationList;
	}

	public static List<String[]> getHeightList() {
		return heightList;
	}

	public static void setHeightList(List<String[]> list) {
		heightList = list;
	}

	public static List<String[]> getReligionList() {
		return religionList;
	}

	public static void setReligionList(List<String[]> list) {
		religionList = list;
	}

	public static List<String[]> getLocationList() {
		return locationList;
	}

	public static void setLocationList(List<String[]> list) {
		locationList = list;
	}

	public static List<String[]> getMaritalStatusList() {
		return maritalStatusList;
	}

	public static void setMaritalStatusList(List<String[]> list) {
		maritalStatusList = list;
	}

	public static List<String[]> getMotherTongueList() {
		return motherTongueList;
	}

	public static void setMotherTongueList(List<String[]> list) {
		motherTongueList = list;
	}
}
