// Stands in for com.google.android.gms.gcm.GcmListenerService: a push arrives as an intent
// starting the service, whose extras are handed to onMessageReceived on the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onMessageReceived(String from, Bundle data) {
	}

	public void onDeletedMessages() {
	}

	public void onMessageSent(String msgId) {
	}

	public void onSendError(String msgId, String error) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
