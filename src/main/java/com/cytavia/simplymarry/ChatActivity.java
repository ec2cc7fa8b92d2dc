/*
 * Shows a chat screen with one other profile. onCreate reads that profile, some flags and the
 * conversation from the launching intent, then places one of four fragments in chat_frame.
 * openMessageScreen later swaps in the message fragment once a request is accepted. While the
 * screen is resumed, a priority-6 receiver watches the push-message broadcast; for a MESG or REEI
 * push from the profile on screen, it requests that message and aborts the broadcast.
 * updateMessageScreenUI hands fetched message details to ProfileMessageFragment, and the menu
 * opens report and block dialogs whose listener callbacks this activity implements.
 */
package com.cytavia.simplymarry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.services.PerformConversationRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformReportAbuseRequest;
import com.valvito.sm.services.PerformReportBlockRequest;
import com.valvito.sm.ui.ReportAbuseDialog;
import com.valvito.sm.ui.ReportBlockDialog;
import com.valvito.sm.util.SMSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements ReportAbuseDialog.ReportAbuseListener,
        ReportBlockDialog.ReportBlockListener {
    /**
     * The other user's profile id from the "otherUserProfileId" extra. Push senders and
     * message-detail senders are compared to it ignoring case.
     */
    private String userProfileId;
    private ConversationDTO conversationDTO;
    private String userImageURl = "";
    /**
     * Push messages are handled only when this equals "messageFragment", ignoring case.
     */
    private String sourceOfActivityOrigin;
    private View msg_menu;
    private ProfileDTO profileDTO;
    /**
     * Taken from the intent's ProfileDTO and sent as the "toProfile" of report and block requests.
     */
    private String otherprofileID;
    private String messageId;
    /**
     * Each fragment is created once per activity, so arguments set in onCreate or
     * openMessageScreen stay on the same object. onKeyDown and updateMessageScreenUI cast
     * profileMessageFragment to ProfileMessageFragment.
     */
    Fragment messagesFragment = new MessagesFragment();
    Fragment profileMessageFragment = new ProfileMessageFragment();
    Fragment profileDeclinedOtherUserAlert = new ProfileDeclinedOtherUserAlert();
    Fragment profileMessageAlertFragment = new ProfileMessageAlertFragment();
    /**
     * Written by canHandlePushMessage and read by the receiver right after that call to decide
     * whether to abort the broadcast.
     */
    private boolean canHandlePush = false;

    private boolean isSelfProfile = false;
    private boolean hasDeclinedOtherUser = false;
    /**
     * This initial true is replaced in onCreate, where a missing "isRequestAccepted" extra yields
     * false.
     */
    private boolean isRequestAccepted = true;

    /**
     * Registered in onResume and unregistered in onPause, so pushes are seen only while this
     * screen is in the foreground.
     */
    private BroadcastReceiver pushMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            Bundle extras = intent.getExtras();
            // The "message" extra holds JSON text. A null message or another origin leaves the
            // broadcast untouched.
            if (!extras.isEmpty()) {
                String messageContent = extras.getString("message");
                if (messageContent != null && sourceOfActivityOrigin != null
                        && "messageFragment".equalsIgnoreCase(sourceOfActivityOrigin)) {
                    canHandlePushMessage(messageContent, arg0);
                    // abortBroadcast stops an ordered broadcast from reaching lower-priority
                    // receivers, so a push handled here is not delivered to them.
                    if (canHandlePush)
                        abortBroadcast();
                }
                Log.i("", "Received: " + messageContent);

            }
        }
    };

    /**
     * Reads the keys "fp", "mt" and "id" and returns true only for type MESG or REEI (any case)
     * whose "fp" matches userProfileId ignoring case; in that case it also requests the message
     * detail. Example: {"fp":"A1","mt":"mesg","id":"7"} with userProfileId "a1" returns true and
     * requests msgId "7", while "mt":"VIEW" returns false. Invalid JSON is printed and returns
     * false.
     */
    private boolean canHandlePushMessage(String str, Context context) {
        // Reset first so a result from an earlier push never carries over.
        canHandlePush = false;
        JSONObject jObject;
        try {
            jObject = new JSONObject(str);
            // This local messageId shadows the field, so the id read from the intent stays
            // unchanged.
            String fromProfileId = null, messageType = null, messageId = null;
            if (jObject.has("fp"))
                fromProfileId = jObject.getString("fp");
            if (jObject.has("mt"))
                messageType = jObject.getString("mt");
            // The message id is read from "id" only when that key is present.
            if (jObject.has("id"))
                messageId = jObject.getString("id");
            if (messageType != null
                    && ("MESG".equalsIgnoreCase(messageType) || "REEI".equalsIgnoreCase(messageType))) {

                if (fromProfileId.equalsIgnoreCase(userProfileId)) {
                    canHandlePush = true;
                    final JSONObject msgIdObj = new JSONObject();
                    try {
                        msgIdObj.put("indiaTimesId",
                                SMSharedPreference.getUniqueUserIdPrefs(ChatActivity.this));
                        msgIdObj.put("msgId", messageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requests here send "jsonString=" followed by the JSON text.
                    String url = "jsonString=" + msgIdObj.toString();
                    new PerformConversationRequest(ChatActivity.this).performMessageDetailRequestForId(url, messageId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return canHandlePush;
    }

    /**
     * Runs when the title is tapped. It sends the current user's unique id and the other profile's
     * id to PerformProfileRequest with type "profileTypeSelfchat" and logs a Flurry event; any
     * exception is only printed.
     */
    private void profileView() {

        JSONObject object = new JSONObject();
        try {
            object.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(ChatActivity.this));
            object.put("otherUserId", profileDTO.getUserProfile().getProfileId());
            String param = "jsonString=" + object.toString();
            new PerformProfileRequest(ChatActivity.this, "profileTypeSelfchat")
                    .performRequest(param);
            FlurryAgent.logEvent("Profile View from Matches I Am Seeking");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns result code 101 with the message id under "MSG" to the caller, then closes this
     * screen.
     */
    public void deleteMessageFromList(String messageId) {
        Intent intent = new Intent();
        intent.putExtra("MSG", messageId);
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Needs a "profileDtoObject" extra, because its user profile supplies both otherprofileID and
     * the title text. Missing string or boolean extras fall back to null or false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_view);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.title);

        sourceOfActivityOrigin = getIntent().getStringExtra("sourceOfOrigin");
        userProfileId = getIntent().getStringExtra("otherUserProfileId");
        profileDTO = (ProfileDTO) getIntent().getSerializableExtra("profileDtoObject");
        otherprofileID = profileDTO.getUserProfile().getProfileId();
        isSelfProfile = getIntent().getBooleanExtra("isselfprofile", false);
        hasDeclinedOtherUser = getIntent().getBooleanExtra("hasdeclineotheruser", false);
        isRequestAccepted = getIntent().getBooleanExtra("isRequestAccepted", false);
        conversationDTO = (ConversationDTO) getIntent().getSerializableExtra("conversationObject");
        userImageURl = getIntent().getStringExtra("otherUserProfileImageUrl");
        messageId = getIntent().getStringExtra("msgid");

        TextView title_view = (TextView) findViewById(R.id.title_actionbar);
        title_view.setText(profileDTO.getUserProfile().getName());
        title_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment;
        // Checked in order. Own profile shows messagesFragment; otherwise a declined user shows
        // the declined alert. Otherwise an accepted request shows profileMessageFragment with the
        // conversation arguments, and if none of these hold, profileMessageAlertFragment gets
        // "MSG_ID". Example: isselfprofile false, hasdeclineotheruser false, isRequestAccepted
        // true selects profileMessageFragment.
        if (isSelfProfile) {
            currentFragment = messagesFragment;
        } else if (hasDeclinedOtherUser) {
            currentFragment = profileDeclinedOtherUserAlert;
        } else {
            if (isRequestAccepted) {
                Bundle bundle = new Bundle();
                bundle.putString("sourceOfOrigin", sourceOfActivityOrigin);
                bundle.putString("otherUserProfileId", userProfileId);
                // A missing or empty image URL is stored as an empty string, so the key is always
                // present.
                if (!TextUtils.isEmpty(userImageURl))
                    bundle.putString("otherUserProfileImageUrl", userImageURl);
                else
                    bundle.putString("otherUserProfileImageUrl", "");
                bundle.putSerializable("conversationObject", conversationDTO);
                bundle.putSerializable("profileDtoObject", profileDTO);
                profileMessageFragment.setArguments(bundle);
                currentFragment = profileMessageFragment;
            } else {
                if (profileMessageAlertFragment.getArguments() != null) {
                    profileMessageAlertFragment.getArguments().putString("MSG_ID", messageId);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("MSG_ID", messageId);
                    profileMessageAlertFragment.setArguments(bundle);
                }
                currentFragment = profileMessageAlertFragment;
            }
        }

        fragmentTransaction.replace(R.id.chat_frame, currentFragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.actvity_search, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * While ProfileMessageFragment's popup window is showing, any key press only dismisses it and
     * the superclass handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (((ProfileMessageFragment) profileMessageFragment).popupWindow != null
                && ((ProfileMessageFragment) profileMessageFragment).popupWindow.isShowing()) {
            ((ProfileMessageFragment) profileMessageFragment).popupWindow.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.report:
                showReportAbuseAlert();
                return true;
            case R.id.block:
                showReportBlockAlert();
                return true;

            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(pushMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        StaticMethods.GAUpdate(ChatActivity.this, "Chat Window");
        FlurryAgent.onPageView();
        IntentFilter filter = new IntentFilter("com.cytavia.simplymarry.pushmessage.RECEIVE");
        // Among receivers of the same ordered broadcast, higher priorities receive it first.
        filter.setPriority(6);
        registerReceiver(pushMessageReceiver, filter);
    }

    /**
     * Marks the request accepted and shows profileMessageFragment for the given conversation. It
     * writes the origin, the other profile id, the conversation and the profile into the existing
     * arguments or into a new bundle; unlike onCreate, it adds no image URL.
     */
    public void openMessageScreen(ConversationDTO conversationDTO) {
        isRequestAccepted = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (profileMessageFragment.getArguments() != null) {
            profileMessageFragment.getArguments().putString("sourceOfOrigin",
                    sourceOfActivityOrigin);
            profileMessageFragment.getArguments().putString("otherUserProfileId", userProfileId);
            profileMessageFragment.getArguments().putSerializable("conversationObject",
                    conversationDTO);
            profileMessageFragment.getArguments().putSerializable("profileDtoObject", profileDTO);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("sourceOfOrigin", sourceOfActivityOrigin);
            bundle.putString("otherUserProfileId", userProfileId);
            bundle.putSerializable("conversationObject", conversationDTO);
            bundle.putSerializable("profileDtoObject", profileDTO);
            profileMessageFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.chat_frame, profileMessageFragment);
        fragmentTransaction.commit();

    }

    /**
     * Reports otherprofileID from the user's own profile id, with the chosen reason as
     * "abuseType". A JSON error is printed and the request is still sent with the fields set so
     * far.
     */
    @Override
    public void sendReportAbuseRequest(String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("fromProfile", SMSharedPreference.getProfileIdPrefs(this));
            object.put("toProfile", otherprofileID);
            object.put("abuseType", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = "jsonString=" + object.toString();
        new PerformReportAbuseRequest(this).performRequest(param);

    }

    /**
     * Uses the same request form as the abuse report, but the body carries only the two profile
     * ids.
     */
    @Override
    public void sendReportBlockRequest(String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("fromProfile", SMSharedPreference.getProfileIdPrefs(this));
            object.put("toProfile", otherprofileID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = "jsonString=" + object.toString();
        new PerformReportBlockRequest(this).performRequest(param);

    }

    public void showReportAbuseAlert() {

        ReportAbuseDialog dialog = new ReportAbuseDialog(ChatActivity.this);
        dialog.setTitle(getString(R.string.reportAbuseTitle));
        dialog.show();

    }

    public void showReportBlockAlert() {
        ReportBlockDialog dialog = new ReportBlockDialog(ChatActivity.this);
        dialog.setTitle(getString(R.string.reportBlockTitle));
        dialog.show();

    }

    /**
     * Forwards the detail only when its sender matches userProfileId ignoring case; details for
     * other conversations are dropped.
     */
    public void updateMessageScreenUI(MessageDetailDTO messageDetailDTO) {

        if (profileMessageFragment != null
                && userProfileId.equalsIgnoreCase(messageDetailDTO.getSenderProfileID())) {
            ((ProfileMessageFragment) profileMessageFragment)
                    .updateConversationList(messageDetailDTO);
        }
    }

}
