package com.cytavia.simplymarry;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Requests a new registration whenever the InstanceID token changes, so the server always holds
 * the current token.
 */
public class MyInstanceIDListenerService_GCM extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called when the InstanceID token is refreshed; restarts the registration service.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService_GCM.class);
        startService(intent);
    }
}
