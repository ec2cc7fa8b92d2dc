/*
 * On any broadcast it receives, starts ReferralReceiver as a service through an explicit intent
 * and writes a debug log line.
 */
package com.cytavia.simplymarry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent("ReferralReceiver");
        service.setClass(context, ReferralReceiver.class);
        context.startService(service);
        Log.d("startuptest", "StartUpBootReceiver BOOT_COMPLETED");

    }

}
