package com.cytavia.simplymarry;

import android.app.Activity;

/**
 * Run-time permission helper of one screen; it keeps the screen that asks.
 */
public class MarshMallowPermission {

    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }
}
