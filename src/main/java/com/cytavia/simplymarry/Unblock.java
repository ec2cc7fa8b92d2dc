/*
 * Shows the current user's blocked profiles and lets them unblock one or open its profile.
 * onCreateView creates the blockedUsers list, wraps it in UnblockListAdapter and starts
 * DownloadBlockUserListTask, which refills that same list in the background and attaches the
 * adapter on the main thread. Tapping a row stores its id in selectedProfileId and, when a network
 * is available, opens a dialog that can view the profile, run UnblockUserRequestTask or close. A
 * reply reporting success starts a new download of the list. selectedProfileId is shared state
 * read later by viewProfile and requestUnblock, so it always refers to the row tapped last.
 */
package com.cytavia.simplymarry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unblock extends Fragment {

	private boolean loadingMore = false;
	private ListView listView;
	/**
	 * Created in onCreateView over blockedUsers, so both tasks rely on onCreateView having run
	 * first.
	 */
	UnblockListAdapter blockUserAdapter;
	/**
	 * Set by the row click handler and read later, from the dialog's buttons, by viewProfile and
	 * requestUnblock.
	 */
	String selectedProfileId;
	/**
	 * The same instance the adapter wraps, so filling it in place is what the list shows.
	 */
	ArrayList<UnblockListDataModel> blockedUsers;
	UnblockListDataModel blockedUser;
	private View view;

	/**
	 * Runs on the background thread: it empties blockedUsers, fetches rows for the ids saved in
	 * preferences, and appends one model per array element. getString throws JSONException when an
	 * element lacks FirstName, BlockedProfile or PhotoPath, which leaves the list only partly
	 * filled.
	 */
	private void getAllBlockedUserList() throws JSONException {

		blockedUsers.clear();

		JSONObject jsonObj = new JSONObject();

		jsonObj.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));

		jsonObj.put("profileId", SMSharedPreference.getProfileIdPrefs(getActivity()));

		// The whole object goes as one query parameter named jsonString.
		String urlParameters = "?jsonString=" + jsonObj.toString();

		String textData = null;

		try {
			textData = HttpRetriever
					.getHTML("http://mobile.app.example/MobileApp/getBlockedUsers"
							+ urlParameters);
		} catch (Exception e) {
		}

		// If the request threw, textData is still null and this constructor throws. The exception
		// reaches doInBackground's catch with the list left empty.
		JSONArray jsonarray = new JSONArray(textData);

		for (int i = 0; i < jsonarray.length(); i++) {

			blockedUser = new UnblockListDataModel();

			blockedUser.setBlockedProfileName(jsonarray.getJSONObject(i)
					.getString("FirstName"));

			blockedUser.setBlockedProfileID(jsonarray.getJSONObject(i)
					.getString("BlockedProfile"));

			blockedUser.setImagePath(jsonarray.getJSONObject(i).getString(
					"PhotoPath"));

			blockedUsers.add(blockedUser);
		}
	}

	/**
	 * With no network only the no-connection dialog appears, and selectedProfileId keeps the
	 * tapped id.
	 */
	private void unblockUser() {

		if (SMUtility.isNetworkAvailable(getActivity())) {

			displayAlertForUnblock(getActivity());
		} else {
			SMUtility.displayNoInternetConnectionDialog(getActivity());
		}
	}
	
	/**
	 * Loads the tapped profile as another user's profile, keyed by the current user id and
	 * selectedProfileId. Any failure is only logged.
	 */
	private void viewProfile()
	{
		JSONObject jsonObj = new JSONObject();

		try {

			jsonObj.put("currentUserId",
					SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			jsonObj.put("otherUserId", selectedProfileId);

			// Unlike the other two requests, this parameter string has no leading question mark
			// and is passed to performRequest as it is.
			String urlParameters = "jsonString=" + jsonObj.toString();
			PerformProfileRequest performProfileRequest = new PerformProfileRequest(
					getActivity(), "profileTypeOther");
			performProfileRequest.performRequest(urlParameters);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a dialog from request_unblock. Each of its three buttons dismisses the dialog after
	 * doing its own action. getActivity() supplies the context for inflating and for the builder.
	 */
	public void displayAlertForUnblock(Context ctx) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		View viewContinue = inflater.inflate(R.layout.request_unblock, null);

		final AlertDialog dialogComplexOptions = new AlertDialog.Builder(
				getActivity()).create();
		dialogComplexOptions.setView(viewContinue);

		viewContinue.findViewById(R.id.btnView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewProfile();
						dialogComplexOptions.dismiss();
					}
				});

		viewContinue.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unblocks selectedProfileId; the task shows its own progress dialog once
						// this one is gone.
						new UnblockUserRequestTask().execute();
						dialogComplexOptions.dismiss();
					}
				});

		viewContinue.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogComplexOptions.dismiss();

					}
				});

		dialogComplexOptions.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_unblock, container, false);

		// A new list on each view creation; the download task fills this instance and the adapter
		// reads it.
		blockedUsers = new ArrayList<UnblockListDataModel>();

		blockUserAdapter = new UnblockListAdapter(blockedUsers, getContext());

		DownloadBlockUserListTask blockListTask = new DownloadBlockUserListTask();

		// Without a network no download starts and the list gets no adapter.
		if (SMUtility.isNetworkAvailable(getActivity())) {

			blockListTask.execute();
		} else {
			SMUtility.displayNoInternetConnectionDialog(getActivity());
		}

		listView = (ListView) view.findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads the id from blockedUsers directly, because the adapter's getItem returns
				// null for every position.
				selectedProfileId = blockedUsers.get(position).blockedProfileID;
				try {
					unblockUser();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		return view;
	}

	/**
	 * Uses emptyTextView, showing the noDataAvailable text, as the list's empty view.
	 */
	public void setEmptyView() {
		final TextView tv = (TextView) view
				.findViewById(R.id.emptyTextView);
		tv.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(tv);
	}

	/**
	 * Each time the fragment becomes visible, logs the screen through StaticMethods.GAUpdate and
	 * records a Flurry page view.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			StaticMethods.GAUpdate(getActivity(), "Privacy Settting - Unblock");
			FlurryAgent.onPageView();
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, refills blockedUsers off the main thread,
	 * then attaches the adapter. doInBackground always returns null.
	 */
	class DownloadBlockUserListTask extends AsyncTask<Void, Void, String> {

		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				getAllBlockedUserList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String textData) {

			super.onPostExecute(textData);

			progressDialog.dismiss();

			if (blockedUsers != null) {

				// Setting the adapter again makes the list re-read the refilled blockedUsers.
				listView.setAdapter(blockUserAdapter);
			}

			else {

				setEmptyView();
			}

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

	/**
	 * execute() is called with no arguments, so params is empty and the request is built only from
	 * preferences and selectedProfileId.
	 */
	public class UnblockUserRequestTask extends AsyncTask<String, Void, String> {

		private Exception mException = null;
		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			return requestUnblock(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUnblockResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		/**
		 * Returns the raw response body, or null when the request throws. A JSONException while
		 * building the object is logged, and the object is still sent as far as it was built.
		 */
		protected String requestUnblock(String... params) {
			JSONObject jsonObj = new JSONObject();

			try {

				jsonObj.put("indiaTimesId",
						SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				jsonObj.put("profileId",
						SMSharedPreference.getProfileIdPrefs(getActivity()));
				jsonObj.put("blockedProfile", selectedProfileId);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String urlParameters = "?jsonString=" + jsonObj.toString();

			String textData = null;
			try {
				textData = HttpRetriever
						.getHTML("http://mobile.app.example/MobileApp/updateBlockedProfile"
								+ urlParameters);
			} catch (Exception e) {
			}
			return textData;
		}

		/**
		 * Acts only on a non-null reply. A reply containing the substring sucessful counts as
		 * success; any other reply shows a retry toast. A null reply from a failed request shows
		 * nothing.
		 */
		protected void onUnblockResult(String textData) {
			super.onPostExecute(textData);
			
			progressDialog.dismiss();

			if (textData != null) {
				if (textData.contains("sucessful")) {
					blockUserAdapter.notifyDataSetChanged();
					// A fresh task is needed because an AsyncTask instance can be executed only
					// once.
					DownloadBlockUserListTask blockListTask = new DownloadBlockUserListTask();
					if (SMUtility.isNetworkAvailable(getActivity())) {
						// The reload rebuilds the adapter's list off the main thread.
						listView.setAdapter(null);
						blockListTask.execute();
					} else {
						SMUtility.displayNoInternetConnectionDialog(getActivity());
					}
					// This toast shows whether or not the reload could start.
					Toast.makeText(getActivity(), "Successfully Unblocked",
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getActivity(),
							"Try again later. Can't reach server now.", Toast.LENGTH_LONG).show();
				}
			}

		}
	}
}
