/*
 * Runs a profile search on a background AsyncTask and routes the result by the kind of Activity
 * that started it. performRequest resets the shared static page counter on a first request, starts
 * PerformTask, and shows a cancelable dialog only for first requests. doInBackground stores the
 * query, the profile list and its total count in fields that onPostExecute then reads. Status "0"
 * opens SearchResultActivity or refreshes its adapter, "1" reports no profiles, and any other
 * status coming from NewSearchActivity makes modifyQuery resend the query for the next page.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.NewSearchActivity;
import com.cytavia.simplymarry.R;
import com.cytavia.simplymarry.RefineSearchActivity;
import com.cytavia.simplymarry.SearchResultActivity;

import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformSearchService {
	
	private ConciseProfileListSeeker searchResultSeeker;
	private boolean isFirstRequest = false;
	public ProgressDialog progressDialog;
	Activity activity;
	public String status = "";
	ConciseProfileListDTO profileList;
	String query;
	int totalCount;
	/**
	 * Static, so the page index is shared by every instance of this class and outlives any single
	 * screen.
	 */
	static int pageNumber;
	
	public PerformSearchService(Activity activity) {
		searchResultSeeker = new ConciseProfileListSeeker();
		this.activity = activity;
	}
	/**
	 * Strips the "jsonString=" prefix, parses the rest as JSON, writes pageNumber into
	 * searchCriteria.page and sends the result again as a first request; for example, with
	 * pageNumber 2 the searchCriteria object gains "page":2.
	 */
	private void modifyQuery(String jsonQuery) {


		try {
		    JSONObject jsonRootObj;
			String string =jsonQuery;
			String str = string.replace("jsonString=","");
			jsonRootObj = new JSONObject(str);
			
			JSONObject searchjsonOBJ=jsonRootObj.getJSONObject("searchCriteria");
			searchjsonOBJ.put("page",pageNumber);
			jsonRootObj.put("searchCriteria",searchjsonOBJ);
			// performRequest(..., true) sets pageNumber back to 0, so the current value is saved
			// here and restored after the call returns.
			int page = pageNumber;
			performRequest("jsonString="+jsonRootObj.toString(),true);
			pageNumber = page;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void peformQueryUpdate(String jsonQuery){

		// The quoted key "page" plus its colon is seven characters, so pagePosition+7 is the first
		// character of the value when no space follows the colon.
		int pagePosition =jsonQuery.indexOf("\"page\"");
		Log.e("pagePosition",""+pagePosition);
		Log.e("nextToPage",""+jsonQuery.charAt(pagePosition+1));
		Log.e("nextToPage",""+jsonQuery.charAt(pagePosition+2));
		Log.e("nextToPage",""+jsonQuery.charAt(pagePosition+7));
		char current=(char)NewSearchActivity.pageCount;
		jsonQuery.replace(jsonQuery.charAt(pagePosition+7)+"",current+"");
		Log.e("NewQuery",jsonQuery);
		performRequest(jsonQuery, false);
	}
	
	
	public void performRequest(String query, boolean isFirstRequest) {
		this.isFirstRequest = isFirstRequest;
		if (isFirstRequest) {
			pageNumber = 0;
		}
		
		if(SMUtility.isNetworkAvailable(activity)) {
			PerformTask performTask = new PerformTask();
			
			performTask.execute(query);
			// Follow-up page requests run without a dialog.
			if (this.isFirstRequest) {
				progressDialog = ProgressDialog.show(activity, activity.getString(R.string.msg_loading),
						activity.getString(R.string.msg_plz_wait), true, true);
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(performTask));
			}
		}	
		else {
			SMUtility.displayNoInternetConnectionDialog(activity);
		}		
	}
	
	private class PerformTask extends AsyncTask<String, Void, String> {
		
		private Exception mException = null;
		
		@Override
		protected String doInBackground(String... params) {
			// The query is kept on the outer object so that onPostExecute can pass it on as
			// QUERY_STRING or reuse it for the next page.
			query = params[0];
			try {
				profileList = searchResultSeeker.retrieveSearchResultList(query, activity);
				status = profileList.getStatus();
				totalCount=profileList.getTotalCount();
				return status;
			} catch(ConnectException connect) {
				connect.printStackTrace();
				mException = connect;
			} catch(JSONException json) {
				json.printStackTrace();
				mException = json;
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
			if (mException != null) {
				if (mException instanceof ConnectException) {
						SMUtility.displayServerUnreachableDialog(activity);
				}
				else if (mException instanceof JSONException) {
					SMUtility.displayJsonParseErrorDialog(activity);
				}
				return;
			}
			// A null status means an exception was recorded, and that case returned above.
			if(status.equals("0")) {
				if (activity instanceof NewSearchActivity) {
					Intent intent = new Intent(activity, SearchResultActivity.class);
					intent.putExtra("QUERY_STRING", query);
					intent.putExtra("profileListDtoObject",profileList);			
					activity.startActivity(intent);
				} else if (activity instanceof RefineSearchActivity) {
					Intent intent = new Intent(activity, SearchResultActivity.class);
					intent.putExtra("QUERY_STRING", query);
					intent.putExtra("profileListDtoObject",profileList);			
					activity.startActivity(intent);
				} else if (activity instanceof SearchResultActivity) {
					((SearchResultActivity)activity).updateAdapter(profileList);
				}
			} else if (status.equals("1")) {
				SMUtility.displayMsgDialogWithNoAction(activity, 
						activity.getString(R.string.errNoProfilesFound));
				return;
			}
			else
			{
				if (activity instanceof NewSearchActivity) {
					if(profileList.getTotalCount()>0)
					{
						// Retries continue only while the static pageCount is at most 9 before its
						// increment; starting from 0, that allows ten retries (0→1 through 9→10).
						if(NewSearchActivity.pageCount<=9)
						{
							NewSearchActivity.pageCount++;
							pageNumber++;
							modifyQuery(query);
						}
					}
					else
					{
						SMUtility.displayMsgDialogWithNoAction(activity, 
								activity.getString(R.string.errNoProfilesFound));
						return;
					}
		
					

				}
				else if (activity instanceof SearchResultActivity) {
					((SearchResultActivity)activity).updateAdapter(profileList);
				}
			}
		}
	}

}
