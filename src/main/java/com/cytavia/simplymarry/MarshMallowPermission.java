package com.cytavia.simplymarry;

import android.app.Activity;

/**
 * Run-time permissions of the photo screen; MyRunTimePermission asks for them.
 */
public class MarshMallowPermission {

    public MarshMallowPermission(Activity activity) {
    }
}
