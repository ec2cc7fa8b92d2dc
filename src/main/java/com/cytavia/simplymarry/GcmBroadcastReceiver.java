/*
 * Receives GCM intents and re-sends the ordinary messages that carry a "message" extra as an
 * ordered broadcast with the BROADCAST_PUSH_MSG action. The intent's extras are copied over and
 * the broadcast is limited to this app's package.
 */
package com.cytavia.simplymarry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.i("Push", "Received: " + extras.toString());

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Forwards only when extras are present, the type is MESSAGE_TYPE_MESSAGE and a "message"
		// value exists; every other case only logs.
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				String message = extras.getString("message");
				if (message != null) {
					Intent broadcast = new Intent(
							GcmIntentService.BROADCAST_PUSH_MSG);
					broadcast.putExtras(intent);
					// Setting the package keeps the ordered broadcast inside this app.
					broadcast.setPackage(context.getPackageName());
					context.sendOrderedBroadcast(broadcast, null);
				}
				Log.i("Push", "Received: " + message);
			}
		}
	}
}
