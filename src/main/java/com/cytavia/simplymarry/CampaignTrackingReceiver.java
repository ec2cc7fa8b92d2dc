/*
 * Passes the install referrer broadcast on to the Google Analytics campaign receiver, so that
 * library records the campaign data.
 */
package com.cytavia.simplymarry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static final String PLAY_STORE_REFERRER_KEY = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(PLAY_STORE_REFERRER_KEY);

        // A new analytics receiver is made for each broadcast and given the same context and
        // intent.
        new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);

    }
}
