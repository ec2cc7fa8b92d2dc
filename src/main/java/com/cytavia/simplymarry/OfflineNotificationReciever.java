/*
 * On each broadcast, increments a stored counter and, for the first three broadcasts only, posts a
 * reminder notification. Logged-in users get a notification that opens MainActivity, and others
 * get one that opens LoginFormActivity. Both builder methods share the same sound fallback and the
 * same notification id, so each reminder replaces the one still shown.
 */
package com.cytavia.simplymarry;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.util.SMSharedPreference;

public class OfflineNotificationReciever extends BroadcastReceiver {

	public void Notification(Context context, String strNote) {
		Intent myintent = new Intent(context, MainActivity.class);
		myintent.putExtra("title", "WedMatch");
		myintent.putExtra("text", strNote);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
		// activity is reused, with its extras replaced by this text.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT);
		StaticMethods.GAOfflineNotification(context, strNote);
		FlurryAgent.logEvent("Offline Notification");
		// Falls back from the alarm sound to the ringtone and then to the notification sound.
		// alert stays null only when none of the three defaults exists.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo_sm).setTicker(strNote).setContentTitle("Wedmatch").setContentText(strNote).setSound(alert).setContentIntent((pendingIntent)).setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is also used by NotificationLogin, so either method replaces a reminder still on
		// screen.
		mNotificationManager.notify(0, builder.build());
	}

	public void NotificationLogin(Context context, String strNote) {
		Intent myintent = new Intent(context, LoginFormActivity.class);
		myintent.putExtra("title", "WedMatch");
		myintent.putExtra("text", strNote);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT);
		StaticMethods.GAOfflineNotification(context, strNote);
		FlurryAgent.logEvent("Offline Notification");
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo_sm).setTicker(strNote).setContentTitle("Wedmatch").setContentText(strNote).setSound(alert).setContentIntent((pendingIntent)).setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(0, builder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Show at most three offline reminders
		SMSharedPreference.setCountNotification(context, "key", SMSharedPreference.getCountNotification(context) + 1);
		if (SMSharedPreference.getCountNotification(context) <= 3) {
			if (SMSharedPreference.getIsUserLoggedInPrefs(context)) {
				Notification(context, "Check out matches from your community.");
			} else {
				NotificationLogin(context, "Login for Check out new matches");
			}
		}

	}
}
