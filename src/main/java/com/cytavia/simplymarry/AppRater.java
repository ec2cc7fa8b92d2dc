/*
 * Asks the user to rate the app in the store, using one shared preferences file to track launches,
 * a "remind later" time and a never-ask-again flag. Each app_launched call reads the launch count
 * before increasing it, so the dialog first appears when the stored count is 2, that is on the
 * third launch (counts 0, 1, 2). After that the count only grows, so only the reminder time can
 * bring the dialog back. The dialog's buttons write the flag or the time through the editor passed
 * in. The rate button reads the static preferences field, so app_launched must run before
 * showRateDialog.
 */
package com.cytavia.simplymarry;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class AppRater {
	private final static String APP_PNAME = "com.cytavia.simplymarry";
	private final static String INTENT_MARKET_URI = "market://details?id=";
	/**
	 * 86,400,000 ms, which still fits in an int before it is widened to long.
	 */
	private final static long ONE_DAY_IN_MILLI_SEC = 1000*60*60*24;
	private final static int DAYS_UNTIL_PROMPT_REMIND= 1;
	private final static int NO_OF_LAUNCH_TO_RATE_THE_APP = 2;
	
	private final static String SM_PREFERENCES_APP_RATER="apprater";
	private final static String SM_PREFERENCES_DONTSHOWAGAIN = "dontshowagain";
	private final static String SM_PREFERENCES_NO_OF_LOGIN = "noOfLogin";
	private final static String SM_PREFERNCES_REMIND_ME_LATER = "reminder";  
	
	static SharedPreferences.Editor preferencesEditor ;
	static SharedPreferences preferences;
	static Context appContext;
	
	public static void app_launched(Context context) {
		
		preferences = context.getSharedPreferences(SM_PREFERENCES_APP_RATER, 0);
		// Once this flag is set, nothing else runs: the count stops and no reminder is checked.
		if (preferences.getBoolean(SM_PREFERENCES_DONTSHOWAGAIN, false)){
			return;
		}
		appContext = context;
		preferencesEditor=preferences.edit();
		int noOfLaunch=preferences.getInt(SM_PREFERENCES_NO_OF_LOGIN, 0);
		if (noOfLaunch==NO_OF_LAUNCH_TO_RATE_THE_APP) {
			showRateDialog(context, preferencesEditor);
		}
		preferencesEditor.putInt(SM_PREFERENCES_NO_OF_LOGIN, ++noOfLaunch);
		preferencesEditor.commit();
		
		long reminderDateTime = preferences.getLong(SM_PREFERNCES_REMIND_ME_LATER, 0);
		// Zero means no reminder is pending; once the stored time has passed, the dialog shows on
		// every launch until a button writes a new value.
		if (reminderDateTime!=0) { 
			if (reminderDateTime<=System.currentTimeMillis()) {
					showRateDialog(context, preferencesEditor);
			}
		}
		preferencesEditor.commit();
	}
	
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.dlg_rate_msg);
		
		dialog.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
							// Setting the flag and clearing any reminder before opening the store
							// keeps the prompt from returning even if no store app is found.
							editor.putBoolean(SM_PREFERENCES_DONTSHOWAGAIN, true);
							if (preferences.getLong(SM_PREFERNCES_REMIND_ME_LATER, 0)>0) {
								editor.putLong(SM_PREFERNCES_REMIND_ME_LATER, 0);
							}
							editor.commit();
							context.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(INTENT_MARKET_URI+APP_PNAME)));
							dialog.dismiss();
					}catch (ActivityNotFoundException e) {
							dialog.dismiss();
							Toast.makeText(context, R.string.no_market_msg, Toast.LENGTH_SHORT).show();
					}
				}
			});

		dialog.setNeutralButton(R.string.remind_me_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if (editor != null) {
							// Schedules the next prompt one day from now, checked on a later
							// launch.
							editor.putLong(SM_PREFERNCES_REMIND_ME_LATER,(System.currentTimeMillis() + (ONE_DAY_IN_MILLI_SEC * DAYS_UNTIL_PROMPT_REMIND)));
							editor.commit();
						}
						dialog.dismiss();
					}
		});

		dialog.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (editor != null) {
						editor.putBoolean(SM_PREFERENCES_DONTSHOWAGAIN, true);
						editor.commit();
					}
					dialog.dismiss();
				}
		});
		dialog.create().show();
	}

}
