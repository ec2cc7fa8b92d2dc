/*
 * Lists the user's pending contact requests. A paid user can accept a request by swiping right or
 * decline it by swiping left. onCreate may first show a one-time swipe walkthrough. It then starts
 * a background task that fetches a page of requests from the backend and parses them into
 * RequestContactDataModel items in contactRequests. When the task finishes it attaches the
 * adapter, or shows the empty view. Swipes and card taps all work on that same list: a swipe sends
 * the accept or decline call and removes the row, and a tap opens the sender's profile.
 */
package com.cytavia.simplymarry;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.services.MySwipeAcceptAsyncTask;
import com.valvito.sm.services.MySwipeRejectAsyncTask;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.ui.SwipeableRecyclerViewTouchListener;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewContactRequest extends AppCompatActivity  {

	/**
	 * Backing list shared by the adapter, the loader and both swipe handlers; every position the
	 * handlers receive indexes into it.
	 */
	ArrayList<RequestContactDataModel> contactRequests;
	RequestContactDataModel currentRequest;
	List<ConciseProfileDTO> profiles;
	boolean loading = false;
	public ProgressDialog progressDialog;
	/**
	 * Page number sent to the backend; nothing in this class changes it from 0, so only the first
	 * page is requested.
	 */
	int pageNumber = 0;
	boolean hasMorePages = false;
	public Animation animShow;
	public Animation animHide;
	int lastPageLoaded = 0;
	private int totalCount;
	public boolean popupvisible = false;
	public boolean refresh = false;
	public String status = "";
	private View footerView;
	private RequestViewAdapter mAdapter;
	RecyclerView recyclerView;
	TextView messageTextView;
	Dialog walkThroughDialog;
	TranslateAnimation swipeAnimation;
	SMSharedPreference sharedPrefs;
	String userType;
	/**
	 * Callbacks handed to the adapter through itemTouchListener; only the card tap does anything
	 * here.
	 */
	public interface OnItemTouchListener{
		void onCardViewTap(View view, int position);
		void onLeftViewClick(View view, int position);
		void onRightViewClick(View view, int position);
	}

	/**
	 * Hides the list and shows the no-data label in its place; showResult calls it when the loaded
	 * list is empty.
	 */
	public void setEmptyView(){
		TextView emptyView = (TextView)findViewById(R.id.emptyTextView);
		emptyView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		emptyView.setText(R.string.noDataAvailable_lbl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_contact_request);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		currentRequest = new RequestContactDataModel();
		userType = SMSharedPreference.getUserTypePrefs(this);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The walkthrough shows only when this flag is absent or false, and the flag is committed
		// synchronously right after, so it appears on the first visit only.
		boolean done = sharedPreferences.getBoolean("INVITATION_WALKTHROUGH_DONE", false);
		if(!done){
			startWalkThroughAnimation();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("INVITATION_WALKTHROUGH_DONE", true);
			editor.commit();
		}

		contactRequests = new ArrayList<>();
		// The adapter wraps contactRequests itself, so adds and removals on that list are what it
		// displays; it is attached to the view only when loading ends.
		mAdapter = new RequestViewAdapter(contactRequests, itemTouchListener);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		messageTextView = (TextView) findViewById(R.id.msgtxt);

		// Loading runs off the main thread; showResult attaches the adapter afterwards whether the
		// fetch succeeded or not.
		new ContactRequestListDataTask().execute(new String[0]);
		SwipeableRecyclerViewTouchListener swipeTouchListener =
				new SwipeableRecyclerViewTouchListener(recyclerView,
						new SwipeableRecyclerViewTouchListener.SwipeListener() {
							@Override
							public boolean canSwipe(int position) {
								// Every row may be swiped; the membership check comes only after a
								// swipe completes.
								return true;
							}

							@Override
							public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
								// Free users get the upgrade alert, and no request is sent and no
								// row is removed.
								if("Free".equals(userType)){
									SMUtility.displayMembershipAlert(ViewContactRequest.this,"Upgrade your profile : ");
									return;
								}
								// Positions arrive in descending order, so removing the highest
								// first keeps lower indices valid: for positions 4 and 1, row 4
								// goes first and row 1 is still the same item.
								for (int position : reverseSortedPositions) {
									declineContactRequest(contactRequests.get(position));
									contactRequests.remove(position);
									mAdapter.notifyItemRemoved(position);
								}
							}

							@Override
							public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
								if("Free".equals(userType)){
									SMUtility.displayMembershipAlert(ViewContactRequest.this,"Upgrade your profile : ");
									return;
								}
								for (int position : reverseSortedPositions) {
									acceptContactRequest(contactRequests.get(position));
									contactRequests.remove(position);
									mAdapter.notifyItemRemoved(position);
								}
								// A full refresh after the per-row removals rebinds all remaining
								// rows.
								mAdapter.notifyDataSetChanged();
							}

						});
		recyclerView.addOnItemTouchListener(swipeTouchListener);
	}
	@Override protected void onResume() {
		super.onResume();
		// Reports the screen by class name each time it comes to the front, not only on creation.
		StaticMethods.GAUpdate(this,this.getClass().getSimpleName());
		FlurryAgent.onPageView();

	}
	private void getAllContactRequestrList() throws JSONException{

		// Clearing first makes a reload replace the list instead of appending to it.
		contactRequests.clear();
		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
			json.put("pageNumber", pageNumber);
		} catch (Exception e){
			e.printStackTrace();
		}
		// The request JSON with the user id and page number is appended to the URL as the
		// jsonString query parameter.
		String jsonString = "?jsonString=" + json.toString();
		String url = "https://mobile.app-backend.example/MobileApp/pendingContactRequest"+jsonString;
		String result = null;
		// If the fetch fails, its exception is passed on to the caller and nothing is parsed.
		try {
			result = HttpRetriever.getHTML(url);
		} catch (Exception e){
			throw new RuntimeException(e);
		}

		JSONArray pendingContactRequests = new JSONArray();
		// A response that is not a JSON object throws JSONException, which the task records as its
		// error.
		JSONObject contactRequestObject = new JSONObject(result);
		// The array comes from the pendingContactRequests key; if the response object has no keys
		// the loop never runs and the array stays empty, and if it has keys but not this one,
		// getJSONArray throws JSONException.
		for(int i=0;i<contactRequestObject.length();i++)
		{
			pendingContactRequests = contactRequestObject.getJSONArray("pendingContactRequests");
		}

		// Each element needs every field below as a string; one missing field throws JSONException
		// and stops the parse, leaving the rows added so far in the list.
		for(int index=0;index <pendingContactRequests.length();index++){
			currentRequest = new RequestContactDataModel();
			currentRequest.setImagePath(pendingContactRequests.getJSONObject(index).getString("profileImgUrl"));
			currentRequest.setProfileName(pendingContactRequests.getJSONObject(index).getString("fromName"));
			currentRequest.setProfileAge(pendingContactRequests.getJSONObject(index).getString("age"));
			currentRequest.setProfileCity(pendingContactRequests.getJSONObject(index).getString("city"));
			currentRequest.setProfileState(pendingContactRequests.getJSONObject(index).getString("country"));
			currentRequest.setProfileLanguage(pendingContactRequests.getJSONObject(index).getString("motherTongue"));
			currentRequest.setProfileReligion(pendingContactRequests.getJSONObject(index).getString("religion"));
			// msgId is what accept and decline send back; profileId is what a card tap opens.
			currentRequest.setMsgId(pendingContactRequests.getJSONObject(index).getString("msgId"));
			currentRequest.setProfileId(pendingContactRequests.getJSONObject(index).getString("profileId"));
			contactRequests.add(currentRequest);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Opens the profile of the sender at the tapped position by passing both user ids to
	 * PerformProfileRequest; any failure, including a position outside the list, is only printed.
	 */
	private void profileView(int position)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(ViewContactRequest.this));
			json.put("otherUserId", contactRequests.get(position).getProfileId());
			String jsonString = "jsonString=" + json.toString();
			PerformProfileRequest profileService = new PerformProfileRequest(ViewContactRequest.this,
					"profileTypeSelfchat");
			profileService.performRequest(jsonString);

			FlurryAgent.logEvent("Profile View from Matches I Am Seeking");
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows a full-screen transparent dialog with a hand image sliding sideways to teach the swipe
	 * gestures; the gotit button only closes it.
	 */
	private void startWalkThroughAnimation() {

		walkThroughDialog = new Dialog(this, android.R.style.Theme_Light);
		walkThroughDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		walkThroughDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		walkThroughDialog.setContentView(R.layout.fragment_invitation_notification_walkthrough);
		walkThroughDialog.show();
		Button gotItButton = (Button) walkThroughDialog.findViewById(R.id.gotit);
		ImageView swipeHand = (ImageView)walkThroughDialog.findViewById(R.id.swipeHand);
		// Moves 90 pixels to the left and 90 to the right over 2000 ms; repeat count 4 in reverse
		// mode gives five passes, about 10 seconds, and setFillAfter leaves the hand where the
		// last pass ends, on the right.
		swipeAnimation = new TranslateAnimation(-90, 90, 0, 0);
		swipeAnimation.setDuration(2000);
		swipeAnimation.setRepeatCount(4);
		swipeAnimation.setRepeatMode(Animation.REVERSE);
		swipeAnimation.setFillAfter(true);
		swipeHand.startAnimation(swipeAnimation);
		gotItButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walkThroughDialog.dismiss();
			}
		});

	}
	/**
	 * Sends the decline for one request, identified by msgId, in the background; the swipe handler
	 * removes the row itself.
	 */
	void declineContactRequest(RequestContactDataModel contactRequest){

		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
			json.put("msgId", contactRequest.getMsgId());
		} catch (Exception e){
		}
		String jsonString = "jsonString=" + json.toString();
		try
		{
			// The toast appears as soon as the task is started; nothing here waits for the
			// server's reply.
			Toast.makeText(this, "Request has been declined successfully.", Toast.LENGTH_SHORT).show();
			MySwipeRejectAsyncTask mySwipeRejectAsyncTask = new MySwipeRejectAsyncTask();
			mySwipeRejectAsyncTask.execute(new String[]{jsonString});
		}
		catch(Exception e){
			Log.e("SwipedUser", "Swiped Error");
		}
	}
	/**
	 * Mirrors declineContactRequest but uses the accept task; both send the same indiaTimesId and
	 * msgId body.
	 */
	void acceptContactRequest(RequestContactDataModel contactRequest){

		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
			json.put("msgId", contactRequest.getMsgId());
		} catch (Exception e){
		}
		String jsonString = "jsonString=" + json.toString();
		try
		{
			Toast.makeText(this, "Request has been accepted successfully.", Toast.LENGTH_SHORT).show();
			MySwipeAcceptAsyncTask mySwipeAcceptAsyncTask = new MySwipeAcceptAsyncTask();
			mySwipeAcceptAsyncTask.execute(new String[]{jsonString});
		}
		catch(Exception e){
			Log.e("SwipedUser", "Swiped Error");
		}
	}


	/**
	 * Raw AsyncTask: the background step fetches and parses, and the result step updates the UI on
	 * the main thread.
	 */
	private class ContactRequestListDataTask extends AsyncTask {

		private Exception mException = null;

		protected String fetchContactRequests(String... valueToSend) {

			try {
				getAllContactRequestrList();
			}
			catch( Exception e){
				e.printStackTrace();
				// getAllContactRequestrList wraps fetch errors in RuntimeException, so unwrapping
				// the cause lets showResult see the original error, such as a ConnectException.
				mException = (e.getCause() instanceof Exception) ? (Exception) e.getCause() : e;
			}
			// The result is always null; the outcome travels in contactRequests and mException.
			return null;
		}

		protected void showResult(String success) {
			// Dismisses any progress dialog and drops the reference, so it cannot be dismissed
			// twice.
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Only a connection failure gets the server-unreachable dialog; other errors go
			// straight on to the empty check.
			if(mException != null && mException instanceof ConnectException){
				SMUtility.displayServerUnreachableDialog(ViewContactRequest.this);
			}if(contactRequests.isEmpty()){
				setEmptyView();
			}if(contactRequests!=null){
				recyclerView.setAdapter(mAdapter);
				recyclerView.invalidate();
			} else {
				SMUtility.displayNoDataAvailableDialog(ViewContactRequest.this);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because execute is always given a String array.
			return fetchContactRequests((String[])params);
		}

		@Override
		protected void onPostExecute(Object res) {
			showResult((String)res);
		}

	}

	@Override public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * The left and right clicks do nothing; accept and decline happen only through swipes.
	 */
	OnItemTouchListener itemTouchListener = new OnItemTouchListener() {
		@Override
		public void onCardViewTap(View view, int position) {
			profileView(position);
		}

		@Override
		public void onLeftViewClick(View view, int position) {

		}

		@Override
		public void onRightViewClick(View view, int position) {

		}
	};

}
