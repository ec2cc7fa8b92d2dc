// Stands in for com.truecaller.android.sdk.TrueClient: no one is signed in on this device, so
// asking for the profile always answers onFailureProfileShared with TrueError.NOT_SIGNED_IN.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TrueClient {
	private final ITrueCallback callback;

	public TrueClient(Context context, ITrueCallback callback) {
		this.callback = callback;
	}

	public void getTruecallerUserProfile(Activity activity) {
		callback.onFailureProfileShared(new TrueError(TrueError.NOT_SIGNED_IN));
	}

	/** Starts no activity, so no result is ever its own. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
