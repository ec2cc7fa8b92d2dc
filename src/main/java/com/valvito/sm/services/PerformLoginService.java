/*
 * Runs a login request on a background AsyncTask while a progress dialog shows. doInBackground
 * stores the parsed answer in loginResponseDTO, and on the UI thread saveLogin and
 * resumeRegistration read it. onPostExecute first dismisses the dialog, then handles a caught
 * exception, and only then branches on the status. setProfileId must be called before
 * perFormLoginRequest for the profile to be opened.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.valvito.sm.model.LoginResponseDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.MainActivity;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.RegistrationIntentService_GCM;
import com.cytavia.simplymarry.RegistrationPart2_1;
import com.cytavia.simplymarry.RegistrationPart2_2;
import com.cytavia.simplymarry.RegistrationPart2_3;
import com.cytavia.simplymarry.SearchResultActivity;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Logs in through LoginSeeker. Status "0" stores the member's ids and opens the home screen (or
 * the profile given by setProfileId); a registration step resumes registration after that step.
 */
public class PerformLoginService {

	Activity activity;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute on the UI
	 * thread.
	 */
	LoginResponseDTO loginResponseDTO;
	private String profileId;
	private ProgressDialog progressDialog;
	private LoginSeeker loginSeeker = new LoginSeeker();

	public PerformLoginService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The profile to open once logged in, instead of the home screen.
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void perFormLoginRequest(String loginRequestString) {
		if (SMUtility.isNetworkAvailable(activity)) {
			LoginTask task = new LoginTask();
			task.execute(loginRequestString);
			// Shown after execute; it can be cancelled with back but not by a touch outside, and
			// cancelling passes the task to CancelTaskOnCancelListener.
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.msg_loading),
					activity.getString(R.string.msg_plz_wait), true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(task));
		} else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}
	}

	/**
	 * The ids are saved before the push registration service starts, because that service reads
	 * the profile id from preferences.
	 */
	private void saveLogin() {
		SMSharedPreference.saveUniqueUserIdPrefs(loginResponseDTO.getIndiaTimesID(), activity);
		SMSharedPreference.saveProfileIdPrefs(loginResponseDTO.getProfileId(), activity);
		SMSharedPreference.saveGenderPrefs(loginResponseDTO.getGender(), activity);
		SMSharedPreference.saveHasPrimaryPhotoInPrefs(loginResponseDTO.isHasPrimaryPhoto(), activity);
		SMSharedPreference.savePhotoIdPrefs(loginResponseDTO.getPhotoId(), activity);
		SMSharedPreference.saveMobileNoPrefs(loginResponseDTO.getMobile_no(), activity);
		SMSharedPreference.saveCountryCodePrefs(loginResponseDTO.getCountry_code(), activity);
		SMSharedPreference.saveIsUserLoggedInPrefs(true, activity);
		SMUtility.updateLoginTime(activity);
		activity.startService(new Intent(activity, RegistrationIntentService_GCM.class));
	}

	/**
	 * Steps are named after the registration calls already made: "1" is followed by page 2_1,
	 * "1_1" by page 2_2, and "1_2" by page 2_3.
	 */
	private void resumeRegistration() {
		String step = loginResponseDTO.getStep();
		// Any step other than "1" and "1_1" opens page 2_3; for example, "1_1" opens
		// RegistrationPart2_2.
		Class<?> page = "1".equals(step) ? RegistrationPart2_1.class
				: "1_1".equals(step) ? RegistrationPart2_2.class : RegistrationPart2_3.class;
		Intent intent = new Intent(activity, page);
		intent.putExtra("PROFILEID", loginResponseDTO.getProfileId());
		intent.putExtra("GENDER", loginResponseDTO.getGender());
		activity.startActivity(intent);
	}

	private class LoginTask extends AsyncTask<String, Void, String> {
		private Exception mException = null;

		@Override
		protected String doInBackground(String... params) {
			try {
				loginResponseDTO = loginSeeker.retrieveLoginResponse(params[0], activity);
				// The status is handed to onPostExecute; any exception is kept in mException and
				// null is returned.
				return loginResponseDTO.getStatus();
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String status) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Only ConnectException and JSONException show a dialog; any other exception just ends
			// here once the progress dialog is gone.
			if (mException != null) {
				if (mException instanceof ConnectException) {
					SMUtility.displayServerUnreachableDialog(activity);
				} else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}
			if ("0".equals(status)) {
				saveLogin();
				// The profile opens only when the caller is a SearchResultActivity, and that
				// activity is not finished; any other caller goes home even if a profileId was
				// set.
				if (profileId != null && activity instanceof SearchResultActivity) {
					((SearchResultActivity) activity).openProfileForProfileId(profileId);
				} else {
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
				}
			} else if (loginResponseDTO.getStep() != null) {
				resumeRegistration();
			} else {
				// Otherwise the server's own message is shown and the login screen stays.
				SMUtility.displayMsgDialogWithNoAction(activity, loginResponseDTO.getMessage());
			}
		}
	}
}
