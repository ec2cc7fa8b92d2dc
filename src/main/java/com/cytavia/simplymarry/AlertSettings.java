/*
 * Holds the screen where a user turns four alert types on or off and keeps those toggles in step
 * with a server. On view creation it sets every switch on, then starts SetCurrentStatusTask, which
 * fetches the saved settings and sets each switch from them. Turning a switch sets the shared
 * settingType and settingValue fields, and SettingAlertTask sends them to the server. Both tasks
 * show a blocking progress dialog while the request runs.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertSettings extends Fragment {
	
	private View view;
	/**
	 * Shared with SettingAlertTask, which reads these fields in its background method, so they
	 * hold whatever the last toggle set when the task actually runs.
	 */
	String settingValue, settingType,settingLabel;
	Switch matchAlertSwitch ,hiddenGemsSwitch, freshPearlsSwitch, smsSwitch;
	
	/**
	 * Runs without a network check, unlike the subscribe and unsubscribe paths.
	 */
	private void setCurrentStatus(){
		new SetCurrentStatusTask().execute();
	}
	
	private void subscribeAlert(){
		// Set just before the task starts; settingType has already been set by the calling
		// listener.
		settingValue = "SCRB";
		if (SMUtility.isNetworkAvailable(getActivity())) {
			new SettingAlertTask().execute();
		}
		else
			SMUtility.displayNoInternetConnectionDialog(getActivity());
	}
	
	private void unsubscribeAlert(){
		settingValue = "UNSCRB";
		if (SMUtility.isNetworkAvailable(getActivity())) {
			new SettingAlertTask().execute();
		}
		else
			SMUtility.displayNoInternetConnectionDialog(getActivity());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_alert_settings, container, false);
		
		matchAlertSwitch = (Switch) view.findViewById(R.id.matchAlert);
		hiddenGemsSwitch = (Switch) view.findViewById(R.id.hiddenGems);
		freshPearlsSwitch = (Switch) view.findViewById(R.id.freshPearls);
		smsSwitch = (Switch) view.findViewById(R.id.smsSettings);
		
		// Defaults shown until the fetch returns; they stay if the fetch fails or the response has
		// no entry for a type.
		matchAlertSwitch.setChecked(true);
		hiddenGemsSwitch.setChecked(true);
		freshPearlsSwitch.setChecked(true);
		smsSwitch.setChecked(true);
		
		// Starts before the listeners below are attached, so the setChecked(true) calls above send
		// no requests.
		setCurrentStatus();
		
		matchAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener sets the type and label first, because subscribeAlert and
				// unsubscribeAlert only set the value and start the request.
				settingType = "MATCH_ALERT";
				settingLabel="Match Alert";
				if (matchAlertSwitch.isChecked()) 
					subscribeAlert();
				else
					unsubscribeAlert();
			}
		});
		
		hiddenGemsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingType = "HIDDEN_JEMS";
				settingLabel = "Hidden Jems";
				if (hiddenGemsSwitch.isChecked())
					subscribeAlert();
				else
					unsubscribeAlert();
			}
		});
		
		freshPearlsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingType = "FRESH_PEARLS";
				settingLabel = "Fresh Pearls";
				if (freshPearlsSwitch.isChecked())
					subscribeAlert();
				else
					unsubscribeAlert();
			}
		});
		
		smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingType = "SMS";
				settingLabel = "SMS Setting";
				if (smsSwitch.isChecked())
					subscribeAlert();
				else
					unsubscribeAlert();
			}
		});
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if (isVisibleToUser) {
			// Reports a page view to analytics each time the page becomes visible.
			StaticMethods.GAUpdate(getActivity(), "Alert Settings");
			FlurryAgent.onPageView();
		}
	}
	
	/**
	 * Sends one subscribe or unsubscribe request built from the enclosing fragment's settingType
	 * and settingValue.
	 */
	public class SettingAlertTask extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		private Exception mException = null;

		protected String updateSetting(String... param) {

			JSONObject jsonReqObj = new JSONObject();
			try {
				jsonReqObj.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				jsonReqObj.put("profileId",
						SMSharedPreference.getProfileIdPrefs(getActivity()));
				jsonReqObj.put("settingValue", settingValue);
				jsonReqObj.put("settingType", settingType);

			} catch (JSONException e) {

				e.printStackTrace();
			}
			// The JSON text is appended to the query string as it is; the reply is whatever
			// HttpRetriever returns, or null on any exception.
			String updateStatusUrl = "https://mobile.example/MobileApp/updateAlertSetting"
					+ "?jsonString=" + jsonReqObj.toString();
			String data = null;
			try {
				data = HttpRetriever.getHTML(updateStatusUrl);
			} catch (Exception e) {
				return null;
			}
			return data;
		}

		protected void handleUpdateResult(String data) {

			// Dismisses the dialog whether or not a reply came back.
			super.onPostExecute(data);
			progressDialog.dismiss();
			if (data != null) {
				String value = settingValue;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return updateSetting(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUpdateResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	public class SetCurrentStatusTask extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		private Exception mException = null;

		/**
		 * Builds the same user and profile identifiers as the update request, without a type or
		 * value, and returns the raw reply or null on failure.
		 */
		protected String fetchCurrentStatus(String... param) {

			JSONObject jsonReqObj = new JSONObject();
			try {
				jsonReqObj.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				jsonReqObj.put("profileId",
						SMSharedPreference.getProfileIdPrefs(getActivity()));

			} catch (JSONException e) {

				e.printStackTrace();
			}
			String fetchStatusUrl = "https://mobile.example/MobileApp/getAlertSettingInfo"
					+ "?jsonString=" + jsonReqObj.toString();
			String data = null;
			try {
				data = HttpRetriever.getHTML(fetchStatusUrl);
			} catch (Exception e) {
				return null;
			}
			return data;
		}

		protected void applyCurrentStatus(String data) {

			super.onPostExecute(data);
			progressDialog.dismiss();
			// A null reply, from any request failure, leaves the switches as they are.
			if (data != null) {

				try {
					// Expects a JSON array of objects, each with SETTINGTYPE and SETTINGVALUE; for
					// example [{"SETTINGTYPE":"sms","SETTINGVALUE":"UNSCRB"}] turns only the SMS
					// switch off.
					JSONArray jsonArray = new JSONArray(data);

					for (int i = 0; i < jsonArray.length(); i++) {
						String settingValue = jsonArray.getJSONObject(i)
								.getString("SETTINGVALUE");
						String settingType = jsonArray.getJSONObject(i)
								.getString("SETTINGTYPE");

						// Types are matched ignoring case, and entries of an unknown type are
						// skipped; any value other than SCRB turns the switch off.
						if (settingType.equalsIgnoreCase("MATCH_ALERT") ) {
							if (settingValue.equalsIgnoreCase("SCRB"))
								matchAlertSwitch.setChecked(true);
							else
								matchAlertSwitch.setChecked(false);
						}
						if (settingType.equalsIgnoreCase("HIDDEN_JEMS")) {
							if (settingValue.equalsIgnoreCase("SCRB"))
								hiddenGemsSwitch.setChecked(true);
							else
								hiddenGemsSwitch.setChecked(false);
						}
						if (settingType.equalsIgnoreCase("FRESH_PEARLS")) {
							if (settingValue.equalsIgnoreCase("SCRB"))
								freshPearlsSwitch.setChecked(true);
							else
								freshPearlsSwitch.setChecked(false);
						}
						if (settingType.equalsIgnoreCase("SMS")) {
							if (settingValue.equalsIgnoreCase("SCRB"))
								smsSwitch.setChecked(true);
							else
								smsSwitch.setChecked(false);
						}
					}
				} 
				catch (JSONException e) {
					// A parse error ends the loop, but switches set from earlier entries keep
					// their new state.
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchCurrentStatus(params);
		}

		@Override
		protected void onPostExecute(String result) {
			applyCurrentStatus(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}	
}
