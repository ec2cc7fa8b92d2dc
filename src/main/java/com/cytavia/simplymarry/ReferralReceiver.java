package com.cytavia.simplymarry;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ServiceStarter when the phone has booted: sets the daily alarm of the offline reminder
 * (OfflineNotificationReciever, which shows at most three), then stops.
 */
public class ReferralReceiver extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The same request code and intent give the same PendingIntent, so each boot replaces the
		// alarm instead of adding another.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
				new Intent(this, OfflineNotificationReciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first reminder comes a day after boot, then about daily. RTC does not wake the
		// phone, so a due alarm waits until it is awake.
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);
		// Nothing is left to run once the alarm is set, and START_NOT_STICKY keeps the service
		// from being restarted.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
