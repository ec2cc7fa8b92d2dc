/*
 * Shows search results as a stack of swipeable profile cards and reports each swipe to the
 * backend. onCreate reads a query string and a first page of profiles from the launching intent,
 * works out the searched gender, and fills the shared profiles list that MyAppAdapter renders.
 * Each swipe callback acts on index 0, sends a reject or accept on a background AsyncTask, and
 * then removes that entry. When few cards remain, loadMoreData raises the page number inside the
 * stored query and hands it to the search service, and updateAdapter appends a returned page and
 * clears loadingMore. Users who are not logged in get a login dialog instead of swiping or opening
 * a profile.
 */
package com.cytavia.simplymarry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.services.PerformLoginService;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformSearchService;
import com.valvito.sm.ui.tindercard.FlingCardListener;
import com.valvito.sm.ui.tindercard.SwipeFlingAdapterView;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the card library's touch-down callback, which here only logs.
 */
public class SearchResultActivity extends AppCompatActivity implements FlingCardListener.ActionDownInterface {
    private Toolbar toolbar;
    private View footerView;
    private RelativeLayout backButton;
    private SwipeFlingAdapterView flingContainer;
    private Button refineButton;
    /**
     * Passed as the theme argument of AlertDialog.Builder in showSwipeLimitDialog.
     */
    private static final int DISPLAY_DLG = 4;
    private ConversationDTO conversationDTO;

    /**
     * Static so that the static removeBackground can reach the adapter; setData replaces it each
     * time it builds a list.
     */
    public static MyAppAdapter myAppAdapter;
    /**
     * Overwritten by every getView call, so it holds the holder of whichever card was bound last.
     */
    public static ViewHolder viewHolder;
    /**
     * Shared with the adapter as the same list object, so adds and removals here show on screen
     * after notifyDataSetChanged; index 0 is the top card.
     */
    List<ConciseProfileDTO> profiles;
    SMSharedPreference preferences;
    String userType;
    ProgressBar progressBar;
    /**
     * Guards against overlapping page requests. loadMoreData sets it; updateAdapter clears it only
     * when a non-empty page arrives, so an empty page stops all further loads.
     */
    boolean loadingMore = false;
    boolean dataUpdated = false;
    /**
     * Starts at 0 for the first page from the intent and is incremented before each further
     * request.
     */
    int pageNumber;

    /**
     * Holds "jsonString=" followed by a JSON object with a searchCriteria member; loadMoreData
     * rewrites it with each new page number.
     */
    String queryString;
    ConciseProfileListDTO profileListDto;
    String gender;
    int totalCount;
    String membershipStatus;

    int offset = 0;
    Button likeButton, dislikeButton;
    boolean dislikePressed;
    public boolean popupvisible = false;

    Dialog walkthroughDialog;
    TranslateAnimation walkAnimation;
    public boolean refresh = false;

    String searchQuery = null;
    public static boolean isMobileverified;
    ConciseProfileDTO currentProfile;

    /**
     * Shows the swipe walkthrough only while the default-preferences flag is unset, then sets the
     * flag with a synchronous commit so later launches skip it.
     */
    private void checkWalkthrough(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isWalkthroughShown = prefs.getBoolean("WALKTHROUGH_DONE", false);
        if (!isWalkthroughShown) {
            startWalkThroughAnimation();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("WALKTHROUGH_DONE", true);
            editor.commit();
        }
    }

    // Perform Request for more result using PerformSearchService
    private void loadMoreData() {
        // Set before the request so that onAdapterAboutToEmpty does not start a second load while
        // this one is pending.
        this.loadingMore = true;
        try{
            // Removes the form prefix to get the raw JSON, which is added back at the end.
            // Example: with pageNumber 0 and searchCriteria holding page 0, the rebuilt query asks
            // for page 1.
            String queryParam = queryString.replace("jsonString=","");
            JSONObject jsonQueryObject = new JSONObject(queryParam);
            JSONObject searchCriteria = jsonQueryObject.getJSONObject("searchCriteria");
            // Pre-incrementing means the first call after page 0 asks for page 1.
            int pageNo = ++pageNumber;
            // put replaces any existing page value inside the criteria object.
            searchCriteria.put("page", pageNo);
            jsonQueryObject.put("searchCriteria",searchCriteria);
            String finalQueryString = "jsonString="+jsonQueryObject.toString();
            PerformSearchService performSearchService = new PerformSearchService(this);
            // Stored back so that the next call starts from the page just requested.
            queryString = finalQueryString;
            Log.i("FinalSearchQuery", queryString);
            // The result arrives asynchronously; updateAdapter is the method here that appends a
            // page and resets loadingMore.
            performSearchService.performRequest(queryString, false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Perform request for SearchResult List Item
    private void performProfileRequest(String profileId){
        // The body pairs the stored unique user id with the target profile id and is sent in form
        // style as jsonString=.
        JSONObject jsonRequestObject = new JSONObject();
        try {
            jsonRequestObject.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(SearchResultActivity.this));
            jsonRequestObject.put("otherUserId", profileId);
        } catch (Exception e){
            e.printStackTrace();
        }
        String requestParam = "jsonString="+jsonRequestObject.toString();
        PerformProfileRequest performProfileRequest = new PerformProfileRequest(SearchResultActivity.this, "profileTypeOther");
        performProfileRequest.performRequest(requestParam);
    }

    /**
     * Hides the background frame of the last bound card through the static holder field and
     * redraws the stack.
     */
    public static void removeBackground() {
        ViewHolder.background.setVisibility(View.GONE);
        myAppAdapter.notifyDataSetChanged();
    }

    // Gender Dialog
    private void showGenderMismatchDialog() {
        // The positive button has no listener here; onShow attaches the real one. Because the
        // dialog is not cancelable, pressing OK is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null).setMessage(R.string.genderMismatchErr).setPositiveButton(getString(R.string.okBtn), null).setCancelable(false).create();
        final AlertDialog finalDialog = dialog;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The button exists only once the dialog is showing, which is why the listener is
                // set in OnShowListener.
                Button b = finalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the search results, since the profile cannot be opened for this
                        // gender combination.
                        SearchResultActivity.this.finish();
                        dialogInterface.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /* SwipeCard Walkthrough Animation Dialog
    */
    private void startWalkThroughAnimation() {
        // Full-screen light theme with a transparent window background, so the walkthrough layout
        // overlays the cards.
        walkthroughDialog = new Dialog(this,android.R.style.Theme_Light);
        walkthroughDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        walkthroughDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        walkthroughDialog.setContentView(R.layout.fragment_search_result_walkthrough);
        walkthroughDialog.show();

        Button dismissButton = (Button)walkthroughDialog.findViewById(R.id.gotit);
        ImageView animationImageView = (ImageView) walkthroughDialog.findViewById(R.id.swipeHand);

        // Slides the hand image from -90 to +90 pixels horizontally. With 4 repeats in REVERSE
        // mode it runs 5 passes of 2000 ms, about 10 s, and fillAfter keeps it at +90 where the
        // fifth, forward pass ends.
        walkAnimation = new TranslateAnimation(
                -90,90,   // fromXDelta,toXDelta
                0,0);                // fromYDelta,toYDelta
        walkAnimation.setDuration(2000);
        walkAnimation.setRepeatCount(4);
        walkAnimation.setRepeatMode(Animation.REVERSE);
        walkAnimation.setFillAfter(true);

        animationImageView.startAnimation(walkAnimation);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walkthroughDialog.dismiss();
            }
        });
    }

    /**
     * Issues a GET and joins the body lines without separators. getInputStream throws IOException
     * on an error status, which both tasks catch. It runs only from their doInBackground, off the
     * main thread.
     */
    String fetchUrl(String reqUrl) throws IOException {
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(reqUrl).openConnection();
        urlConnection.setRequestMethod("GET");
        BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

        String line;
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        rd.close();
        return result.toString();
    }

    /**
     * Raw AsyncTask: the network call runs in doInBackground on a worker thread, and the response
     * goes to onPostExecute on the main thread.
     */
    public class MySwipeRejectAsyncTask extends AsyncTask {
        String response = "";
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because sendReject passes a String[] as the varargs array.
            return requestReject((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRejectResponse((String) result);
        }

        protected String  requestReject(String...keys){
            try{
                // keys[0] is the full "jsonString=..." parameter built by sendReject, appended as
                // the query string; a failure returns null.
                String responseFromRequest = "https://app-backend.example/MobileApp/rejectProfile?" + keys[0];
                return fetchUrl(responseFromRequest);
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        protected void handleRejectResponse(String response){
            super.onPostExecute(response);
            if (response != null){
                if (response.contains("limitOver")){
                }
            }
        }
    }

    /**
     * Same flow as the reject task, but on a "limitOver" reply it ends the session through
     * showSwipeLimitDialog.
     */
    public class MySwipeAcceptAsyncTask extends AsyncTask {
        String response = null;
        /**
         * The response field stays null when fetchUrl throws, so handleAcceptResponse then does
         * nothing.
         */
        protected String requestAccept(String...keys){
            try {
                String responseFromRequest = "https://app-backend.example/MobileApp/acceptProfile?" + keys[0];
                response = fetchUrl(responseFromRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }

        protected void handleAcceptResponse(String response){
            super.onPostExecute(response);
            if (response != null){
                if (response.contains("limitOver")){
                    // The request may finish after the activity has started closing, and a dialog
                    // cannot be shown on a finishing activity.
                    if (!isFinishing()){
                        showSwipeLimitDialog();
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAccept((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAcceptResponse((String) result);
        }
    }

    /**
     * Sends {"curProfile": stored unique user id, "rejectProfile": swiped profile id}. JSON errors
     * are swallowed, so the request goes out with whatever keys were set.
     */
    void sendReject(ConciseProfileDTO profile){
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("curProfile", SMSharedPreference.getUniqueUserIdPrefs(this));
            requestJson.put("rejectProfile", profile.getProfileId());
        } catch (Exception e){
        }
        String request = "jsonString="+requestJson.toString();
        try {
            new MySwipeRejectAsyncTask().execute(new String[]{request});
        } catch (Exception e){
            Log.e("SwipedUser", "Swiped Error");
        }
    }

    /**
     * Same body shape as sendReject, but curProfile comes from the stored profile id preference,
     * and the request goes to the accept task.
     */
    void  sendAccept(ConciseProfileDTO profile){
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("curProfile", SMSharedPreference.getProfileIdPrefs(this));
            requestJson.put("rejectProfile", profile.getProfileId());
        } catch (Exception e){
        }
        String request = "jsonString="+requestJson.toString();
        try {
            new MySwipeAcceptAsyncTask().execute(new String[]{request});
        } catch (Exception e){
            Log.e("SwipedUser", "Swiped Error");
        }
    }

    /**
     * Not cancelable; OK both dismisses and finishes the activity, so no further swipes are
     * possible here.
     */
    void showSwipeLimitDialog(){
        if (!isFinishing()){
            AlertDialog dialog = new AlertDialog.Builder(this, DISPLAY_DLG)
                    .setTitle("No Swipes Available")
                    .setMessage("Sorry! You have exhausted your daily messaging limit. Please return tomorrow to connect with new matches.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SearchResultActivity.this.finish();
                        }
                    })
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    public void onActionDownPerform(){
        Log.e("action","bingo");
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The views below must exist before the fling listener and the button handlers are
        // attached to them.
        setContentView(R.layout.diolor_activity_main);

        // fetching membership type
        userType = SMSharedPreference.getUserTypePrefs(this);

        likeButton = (Button) this.findViewById(R.id.like);
        dislikeButton = (Button) this.findViewById(R.id.dislike);
        progressBar = (ProgressBar)findViewById(R.id.swipeProgressbar);

        flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);

        /** If user is of FREE type, Intimate about Membership **/
        if ("Free".equals(userType)){
            // Free members see an upgrade prompt on entry but can still swipe.
            SMUtility.displayMembershipAlert(this, "Upgrade your profile : ");
        }

        //Swipe card world starts
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Clears the pressed states that onScroll set during the drag.
                dislikeButton.setPressed(false);
                if (likeButton.isPressed()){
                    likeButton.setPressed(false);
                }
                try{
                    // Captures the top profile before it is removed below, so sendReject gets the
                    // card that was swiped.
                    currentProfile = profiles.get(0);
                    sendReject(currentProfile);
                } catch (Exception e){
                    Log.e("Swipe", "Lag Gayi");
                }
                // Dropping the head and notifying makes the next profile the top card.
                profiles.remove(0);
                myAppAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                likeButton.setPressed(false);
                if(dislikeButton.isPressed()){
                    dislikeButton.setPressed(false);
                }
                try{
                    currentProfile = profiles.get(0);
                    sendAccept(currentProfile);
                } catch (Exception e){
                    Log.e("Swipe", "Lag Gayi");
                }
                profiles.remove(0);
                myAppAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                if (itemsInAdapter == 0){
                    Toast.makeText(SearchResultActivity.this, "Finding more matches for you", Toast.LENGTH_SHORT).show();
                    try{
                        progressBar.setVisibility(View.VISIBLE);
                        if (!loadingMore) loadMoreData();
                    } catch (Exception e){
                    }
                }
                if (!loadingMore && (profiles.size() == 2 || profiles.size()==1 || profiles.size() == 0)){
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                /**If user is logged in, fling is allowed.
                 *Else alert Dialog is shown.
                 */
                if (SMSharedPreference.getIsUserLoggedInPrefs(SearchResultActivity.this)) {
                    View view = flingContainer.getSelectedView();
                    if (view != null) {
                        // Hides the top card's background frame while it is dragged.
                        view.findViewById(R.id.background).setAlpha(0);

                        if (scrollProgressPercent == 0){
                            dislikeButton.setPressed(false);
                            likeButton.setPressed(false);
                        }
                        view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                        if (scrollProgressPercent < 0){
                            dislikeButton.setPressed(true);
                            if (likeButton.isPressed()){
                                likeButton.setPressed(false);
                            }
                        }
                        view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                        if (scrollProgressPercent > 0){
                            likeButton.setPressed(true);
                            if (dislikeButton.isPressed()){
                                dislikeButton.setPressed(false);
                            }
                        }
                    }
                } else {
                    // A logged-out drag opens the login dialog for the top profile on each scroll
                    // event.
                    showLoginAlertDialog(profiles.get(0).getProfileId());
                }
            }

        });

        // Optionally add an OnItemClickListener
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Tapping the top card sends the profile request directly, without the gender
                // check that openProfileForProfileId performs.
                View view = flingContainer.getSelectedView();
                view.findViewById(R.id.background).setAlpha(0);

                if (SMSharedPreference.getIsUserLoggedInPrefs(SearchResultActivity.this)) {

                    // Logged-in user: request the top card's profile
                    JSONObject jsonRequestObject = new JSONObject();
                    try {
                        jsonRequestObject.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(SearchResultActivity.this));
                        jsonRequestObject.put("otherUserId", profiles.get(0).getProfileId());
                        String requestParam = "jsonString=" + jsonRequestObject.toString();
                        PerformProfileRequest performProfileRequest = new PerformProfileRequest(SearchResultActivity.this, "profileTypeOther");
                        performProfileRequest.performRequest(requestParam);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showLoginAlertDialog(profiles.get(0).getProfileId());
                }

                myAppAdapter.notifyDataSetChanged();
            }
        });


        // A like press draws the indicator at 0.8 alpha and then calls selectRight, which runs the
        // same onRightCardExit path as a swipe and so sends the accept.
        likeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SMSharedPreference.getIsUserLoggedInPrefs(SearchResultActivity.this)) {
                    if (profiles.size() > 0) {
                        try {
                            View view = flingContainer.getSelectedView();
                            view.findViewById(R.id.background).setAlpha(0);
                            view.findViewById(R.id.item_swipe_right_indicator).setAlpha(0);
                            view.findViewById(R.id.item_swipe_left_indicator).setAlpha(0.8f);

                            flingContainer.getTopCardListener().selectRight();
                        } catch (Exception e) {
                            // Reached when the selected view or the top card listener is missing,
                            // for example while the stack is empty.
                            Log.e("DiolorError", "No More Data to Fling");
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, "No Data or Loading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Logged-out users get the login dialog, but only if a top profile exists.
                    if (profiles.size() > 0) showLoginAlertDialog(profiles.get(0).getProfileId());
                }
            }
        });

        // Button dislike triggers a fling to the left on the top card
        dislikeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SMSharedPreference.getIsUserLoggedInPrefs(SearchResultActivity.this)) {
                    dislikePressed = true;
                    if (profiles.size() > 0) {
                        try {
                            View view = flingContainer.getSelectedView();
                            view.findViewById(R.id.background).setAlpha(0);
                            view.findViewById(R.id.item_swipe_right_indicator).setAlpha(0.8f);
                            // selectLeft runs onLeftCardExit, which sends the reject and removes
                            // the card.
                            flingContainer.getTopCardListener().selectLeft();
                        } catch (Exception e) {
                            Log.e("DiolorError", "No More Data to Fling");
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, "No Data or Loading", Toast.LENGTH_SHORT).show();
                    }
                    likeButton.setEnabled(true);
                } else {
                    if (profiles.size() > 0) showLoginAlertDialog(profiles.get(0).getProfileId());
                }

            }
        });


        FlurryAgent.onPageView();
        // fetching intent data
        queryString = getIntent().getExtras().getString("QUERY_STRING");
        profileListDto = (ConciseProfileListDTO) getIntent().getSerializableExtra("profileListDtoObject");
        setGenderFromSearchCriteria();
        setData();
        checkWalkthrough();
    }

    @Override
    public void onResume(){
        super.onResume();
        StaticMethods.GAUpdate(this, "Search Result Swipe");
        FlurryAgent.onPageView();
        if (SMSharedPreference.getIsUserLoggedInPrefs(SearchResultActivity.this) == false){
            try{
                showLoginAlertDialog(profiles.get(0).getProfileId());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if(getIntent().getExtras() != null){
            try{
                // Re-reads the query from the intent; only searchQuery is updated, not
                // queryString.
                searchQuery = getIntent().getExtras().getString("QUERY_STRING");
                Log.e("SearchQuery", searchQuery);
            } catch (Exception e){}
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Flurry
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Opens a profile only when the stored user gender is the opposite of the searched one: "MALE"
     * needs stored "Female", and "FEMA" needs stored "Male", compared ignoring case. A null or
     * empty gender, or any other value, shows the mismatch dialog, which finishes the activity.
     */
    public void openProfileForProfileId(String profileIdString){
        // gender check for avoiding Male to male/ female to female search
        if (gender!= null && gender.equalsIgnoreCase("MALE")) {
            if (SMSharedPreference.getGenderPrefs(this).equalsIgnoreCase("Female")){
                performProfileRequest(profileIdString);
            } else {
                showGenderMismatchDialog();
            }
        } else if (gender!= null && gender.equalsIgnoreCase("FEMA")){
            if (SMSharedPreference.getGenderPrefs(this).equalsIgnoreCase("Male")){
                performProfileRequest(profileIdString);
            } else {
                showGenderMismatchDialog();
            }
        } else {
            showGenderMismatchDialog();
        }
    }

    // Password Validation
    public boolean password_validation(String password){
        // Rejects only an empty password and shows a centred toast; no other rule is checked.
        if(password.length() == 0){
            Toast passwordValidationError = Toast.makeText(this, getString(R.string.errPasswordValidation), Toast.LENGTH_SHORT);
            passwordValidationError.setGravity(Gravity.CENTER, 0,0);
            passwordValidationError.show();
            return false;
        } else {
            return true;
        }
    }

    // Gender check for avoiding Male to male/ female to female search
    public void setGenderFromSearchCriteria(){
        // A missing gender key gives "", and a JSON error leaves gender null. Both end in the
        // mismatch dialog in openProfileForProfileId.
        String queryParam = queryString.replace("jsonString=","");
        try {
            JSONObject jsonQueryObject = new JSONObject(queryParam);
            JSONObject searchCriteria = jsonQueryObject.getJSONObject("searchCriteria");
            gender =  (searchCriteria.has("gender")) ? searchCriteria.getString("gender") : ("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Setting Data with Conversion of resultSet into profileList
    public void setData(){
        // Without an intent list, profiles stays null and no adapter is set, so updateAdapter
        // ignores later pages.
        if (profileListDto != null){
            try{
                if (progressBar.getVisibility() == View.VISIBLE){
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e){}
            // A fresh list, so removing swiped cards does not change the DTO's own list.
            profiles = new ArrayList<>();
            profiles.addAll(profileListDto.getConciseProfileDTOs());
            totalCount = profileListDto.getTotalCount();
            // The adapter gets the same list object, which updateAdapter and the swipe callbacks
            // then change in place.
            myAppAdapter = new MyAppAdapter(profiles, SearchResultActivity.this);
            flingContainer.setAdapter(myAppAdapter);
            footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_footer, null, false);
            if (profiles.size() < totalCount){

            }
        }
    }

    /**
     * profileId is handed to the login service with setProfileId, tied to the card that caused the
     * prompt.
     */
    public void showLoginAlertDialog(final String profileId){
        LinearLayout layout;
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.login_dialog,null);
        final EditText userNameBox = (EditText) layout.findViewById(R.id.email_box);
        final EditText passwordBox = (EditText) layout.findViewById(R.id.password_box);
        TextView registerDialog = (TextView) layout.findViewById(R.id.registration_link_dialog);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).setTitle( R.string.loginDialogTitle).setPositiveButton(getString(R.string.okBtn), null).setCancelable(false).create();

        // Replaces the default button handler, which would close the dialog on any click, so
        // failed validation keeps it open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // fetches entered password and user name
                        String userNameEntered = userNameBox.getText().toString();
                        String passwordEntered = passwordBox.getText().toString();
                        // building the login request
                        JSONObject jsonRequestObject = new JSONObject();
                        // Short-circuit: an empty user name shows only its own toast, and the
                        // password is not checked.
                        if(userIdValidation(userNameEntered) && password_validation(passwordEntered)){
                            try{
                                jsonRequestObject.put("emailId",userNameEntered);
                                jsonRequestObject.put("password",passwordEntered);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            String requestParam = "jsonString="+jsonRequestObject.toString();
                            PerformLoginService performLogin = new PerformLoginService(SearchResultActivity.this);
                            performLogin.setProfileId(profileId);
                            performLogin.perFormLoginRequest(requestParam);
                            // Dismissed only after the login request has been sent.
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
        });


        // Closes the login dialog and opens WebViewActivity with the registration Uri from
        // LoginFormActivity under the "url" extra.
        registerDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Registration Button From PoP Up Search Result");
                Intent registerIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                dialog.dismiss();
                Uri _uriRegisterationLink = Uri.parse(LoginFormActivity.mRegisterationLink);
                registerIntent.putExtra("url", _uriRegisterationLink);
                startActivity(registerIntent);
            }
        });
        dialog.show();
    }

    // Updating List with new set of profiles
    public void updateAdapter(ConciseProfileListDTO profileListDTO){
        if (profiles != null && profileListDTO != null && profileListDTO.getConciseProfileDTOs() != null){
            if (profileListDTO.getConciseProfileDTOs().size() > 0) {
                for (ConciseProfileDTO profileDTO : profileListDTO.getConciseProfileDTOs()) {
                    profiles.add(profileDTO);
                    progressBar.setVisibility(View.GONE);
                }
                myAppAdapter.notifyDataSetChanged();
                this.loadingMore = false;
                this.dataUpdated = true;
            } else {
                this.loadingMore = true;
            }
        }
    }

    // User ID Validation
    public boolean userIdValidation(String userName){
        if(userName.length() == 0) {
            Toast userNameValidationError = Toast.makeText(this, getString(R.string.errLoginIdValidation), Toast.LENGTH_SHORT);
            userNameValidationError.setGravity(Gravity.CENTER, 0, 0);
            userNameValidationError.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adapter for the card stack. parkingList is the same object as profiles, so getCount follows
     * swipes and appended pages.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<ConciseProfileDTO> parkingList;
        public Context context;

        private MyAppAdapter(List<ConciseProfileDTO> apps, Context context) {
            this.parkingList = apps;
            this.context = context;
        }

        @Override
        public int getCount() {
            return parkingList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the profile; the fling callbacks receive it but
            // read profiles directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.diolor_item, parent, false);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.userName = (TextView) rowView.findViewById(R.id.userName);
                viewHolder.userId = (TextView) rowView.findViewById(R.id.userId);
                viewHolder.background = (FrameLayout) rowView.findViewById(R.id.background);
                viewHolder.cardImage = (ImageView) rowView.findViewById(R.id.cardImage);
                viewHolder.userAge = (TextView) rowView.findViewById(R.id.userAge);
                viewHolder.userCaste = (TextView) rowView.findViewById(R.id.userCaste);
                viewHolder.userLanguage = (TextView) rowView.findViewById(R.id.userLanguage);
                viewHolder.userReligion = (TextView) rowView.findViewById(R.id.userReligion);
                viewHolder.userCity = (TextView) rowView.findViewById(R.id.userCity);
                viewHolder.userState = (TextView) rowView.findViewById(R.id.userState);
                viewHolder.userCountry = (TextView) rowView.findViewById(R.id.userCountry);
                viewHolder.userHeight = (TextView) rowView.findViewById(R.id.userHeight);
                viewHolder.userId = (TextView) rowView.findViewById(R.id.userId);
                viewHolder.cityName = (TextView) rowView.findViewById(R.id.userCity);
                viewHolder.totalPhotos = (TextView) rowView.findViewById(R.id.totalPics);
                viewHolder.membershipIcon = (ImageView) rowView.findViewById(R.id.userMembershipType);
                viewHolder.membershipText = (TextView) rowView.findViewById(R.id.userMembershipText);
                rowView.setTag(viewHolder);
            } else {
                // A recycled view already carries its holder in the tag.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // fetch image url, first path is concatinated and replace 'profile' text from Pro/1234-relative/profile/1over2.jpg with 'preview'
            String imageURI = "http://app-backend.example" + parkingList.get(position).getImagePath();
            // replace changes every occurrence of "profile" in the whole URL string, not only the
            // folder segment.
            imageURI = imageURI.replace("profile", "preview");
            String state = parkingList.get(position).getProfileState();
            final ConciseProfileDTO profile = parkingList.get(position);

            viewHolder.userName.setText(parkingList.get(position).getProfileName());
            viewHolder.userId.setText("(" + parkingList.get(position).getProfileId() + ")");
            viewHolder.userHeight.setText(parkingList.get(position).getProfileHt());
            viewHolder.userAge.setText(parkingList.get(position).getProfileAge()+" yrs, ");

            viewHolder.userCaste.setText(parkingList.get(position).getProfileCaste()+", ");
            viewHolder.userLanguage.setText(parkingList.get(position).getProfileLanguage()+", ");
            viewHolder.userReligion.setText(parkingList.get(position).getProfileReligion()+", ");
            viewHolder.userCity.setText(parkingList.get(position).getProfileCity());
            viewHolder.userState.setText(parkingList.get(position).getProfileState());
            viewHolder.userCountry.setText(parkingList.get(position).getProfileCountry());
            viewHolder.totalPhotos.setText(parkingList.get(position).getProfilePhotoCount());

            // Also stored in the activity field, which ends up holding the status of the last
            // bound card. "TSM" sets the logo, and "SM" swaps the icon for the text label.
            membershipStatus = parkingList.get(position).getProfileMembershipStatus();
            if ("TSM".equals(membershipStatus)){
                viewHolder.membershipIcon.setImageResource(R.drawable.tsm_logo_m);
            }
            if ("SM".equals(membershipStatus)){
                viewHolder.membershipIcon.setVisibility(View.GONE);
                viewHolder.membershipText.setVisibility(View.VISIBLE);
            }

            // Glide loads the image asynchronously into the card, tied to this activity's
            // lifecycle.
            Glide.with(SearchResultActivity.this)
                    .load(imageURI)
                    .into(viewHolder.cardImage);


            return rowView;
        }
    }

    /**
     * background is static, so every holder shares one field, which holds the frame of the last
     * inflated card that removeBackground hides.
     */
    public static class ViewHolder {
        public static FrameLayout background;
        public TextView DataText;
        public ImageView cardImage;

        TextView userName, userId, userAge, userHeight, userCaste, userLanguage, cityName;
        TextView userReligion,userCity,userState,userCountry,totalPhotos, membershipText;
        ImageView membershipIcon;
    }
}
