/*
 * Reads the advertising id off the main thread and saves the result through SMSharedPreference on
 * completion. The caller must assign context before execute(), because both steps read it.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.valvito.sm.util.SMSharedPreference;

import java.io.IOException;

public class GetGAIDTask extends AsyncTask {
	Context context;

	protected String fetchAdvertisingId(String... params) {
		AdvertisingIdClient.Info gaid = null;
		try {
			gaid = AdvertisingIdClient.getAdvertisingIdInfo(context);
			// With limit-ad-tracking on, this fixed message string is returned in place of the id,
			// and onPostExecute saves it as the stored value.
			if (gaid.isLimitAdTrackingEnabled())
				return "did not found GAID... sorry";
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}
		// gaid stays null if any of the caught exceptions is thrown, so null is returned and
		// saved.
		return gaid != null ? gaid.getId() : null;
	}

	protected void saveAdvertisingId(String advertisingId) {
		SMSharedPreference.saveAidPrefs(advertisingId, context);
	}

	@Override
	protected Object doInBackground(Object... arg0) {

		// Runs on the background thread because getAdvertisingIdInfo blocks.
		return (Object) fetchAdvertisingId();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread with whatever doInBackground returned, including null.
		saveAdvertisingId((String) result);
	}

}
