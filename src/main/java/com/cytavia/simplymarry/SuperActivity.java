/*
 * Base activity that records the screen size at creation and finishes itself when a matching
 * "kill" broadcast arrives, so one broadcast closes every live subclass instance.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;

public abstract class SuperActivity extends Activity {

    protected int screenWidth;
    protected int screenHeight;
    private KillReceiver mKillReceiver;

    /**
     * Scales pixels from the 160 dpi baseline to the screen's density, e.g. 100 at 320 dpi gives
     * 100 * 320 / 160 = 200; integer division truncates.
     */
    public int getDPI(int imagePX, DisplayMetrics metrics) {
        int returnedPX = (imagePX * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
        return returnedPX;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKillReceiver = new KillReceiver();
        // The second string is the filter's data type, so only intents with action "kill" and that
        // type match.
        registerReceiver(mKillReceiver, IntentFilter.create("kill", "content://sparta"));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mKillReceiver);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private final class KillReceiver extends BroadcastReceiver {

        KillReceiver() {
        }

        @Override
        public void onReceive(Context invokingContext, Intent i) {
            SuperActivity.this.finish();
        }
    }
}
