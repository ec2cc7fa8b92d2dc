/*
 * Shows the member's pending invitations as a swipeable card list and sends a reply for each
 * swipe. onCreateView shows a one-time walkthrough, requests the first page through
 * PerformNotificationRequest, handing it this fragment, and attaches a swipe listener to the
 * RecyclerView. setData replaces the list and adapter with a fresh result, and updateAdapter
 * appends later pages to the same list. Swiping right accepts, swiping left declines, and each
 * swipe removes the card and refreshes the count in the host MainActivity; tapping a card opens
 * that profile.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.services.MySwipeAcceptAsyncTask;
import com.valvito.sm.services.MySwipeRejectAsyncTask;
import com.valvito.sm.services.PerformNotificationRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.ui.CardViewAdapter;
import com.valvito.sm.ui.SwipeableRecyclerViewTouchListener;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationCardView extends Fragment {
    public Animation animShow, animHide;
    /**
     * Backing list of the adapter; it is null until setData runs, and the swipe handlers and taps
     * index into it by adapter position.
     */
    List<ConciseProfileDTO> profiles;
    MainActivity mainActivity;
    View rootView;
    SMSharedPreference prefs;
    TextView messageText;
    TranslateAnimation swipeHandAnimation;
    Dialog walkthroughDialog;
    /**
     * Read once in onCreateView; the value Free blocks accepting or declining by swipe.
     */
    String userType;
    boolean noMoreData = false;
    /**
     * Sent as 0 with the first request and advanced by one for each non-empty page that
     * updateAdapter appends.
     */
    int pageNumber = 0;
    boolean loadedMore = false;
    int requestCount = 0;
    public boolean popupvisible = false;
    public boolean refresh = false;
    private CardViewAdapter mAdapter;
    private View footerView;
    private int totalCount;
    RecyclerView recyclerView;

    public NotificationCardView() {

    }


    /**
     * Given to CardViewAdapter by setData; a card tap opens the profile at that position, and the
     * left and right view clicks do nothing.
     */
    OnItemTouchListener cardTapListener = new OnItemTouchListener() {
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
    /**
     * Opens the chosen profile as profileTypeOther, whereas a card tap through profileView uses
     * profileTypeSelfchat; both send the same pair of user ids.
     */
    private AdapterView.OnItemClickListener profileItemClickListner = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int i,
                                long id) {
            String jsonString;
            JSONObject json = new JSONObject();
            try {
                json.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
                json.put("otherUserId", profiles.get(i).getProfileId());
                // The body is form-encoded as a single jsonString field holding the JSON text, the
                // same shape every request in this class uses.
                jsonString = "jsonString=" + json.toString();
                new PerformProfileRequest(getActivity(), "profileTypeOther").performRequest(jsonString);
                FlurryAgent.logEvent("Profile View from Matches I Am Seeking");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    private void profileView(int position) {
        String jsonString;
        JSONObject json = new JSONObject();
        try {
            json.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
            json.put("otherUserId", profiles.get(position).getProfileId());
            jsonString = "jsonString=" + json.toString();
            new PerformProfileRequest(getActivity(), "profileTypeSelfchat").performRequest(jsonString);
            FlurryAgent.logEvent("Profile View from Matches I Am Seeking");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen, title-less dialog with a transparent background, in which a hand image
     * slides back and forth to show the swipe gesture until the gotit button dismisses it.
     */
    private void startWalkThroughAnimation() {

        walkthroughDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        walkthroughDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        walkthroughDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        walkthroughDialog.setContentView(R.layout.fragment_invitation_notification_walkthrough);
        walkthroughDialog.show();
        Button gotit = (Button) walkthroughDialog.findViewById(R.id.gotit);
        ImageView swipeHand = (ImageView) walkthroughDialog.findViewById(R.id.swipeHand);
        // The four-float constructor takes absolute pixel offsets, so the hand moves 90px either
        // side of its layout position. With 2000ms per pass, four repeats and REVERSE mode it
        // makes five passes, about 10 seconds, ending on the right, where fillAfter holds it.
        swipeHandAnimation = new TranslateAnimation(-90.0f, 90.0f,
                0.0f, 0.0f);
        swipeHandAnimation.setDuration(2000);
        swipeHandAnimation.setRepeatCount(4);
        swipeHandAnimation.setRepeatMode(Animation.REVERSE);
        swipeHandAnimation.setFillAfter(true);

        swipeHand.startAnimation(swipeHandAnimation);

        gotit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                walkthroughDialog.dismiss();
            }
        });
    }

    /**
     * Builds a body with the current user id and the invitation's message id and starts
     * MySwipeRejectAsyncTask. The success toast appears as soon as the task starts, before any
     * reply, and a failed put only leaves that field out of the JSON.
     */
    void declineInvitation(ConciseProfileDTO conciseProfileDTO) {
        String jsonString;
        JSONObject json = new JSONObject();
        try {
            json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
            json.put("msgId", conciseProfileDTO.getMsgID());
        } catch (Exception e) {
        }
        jsonString = "jsonString=" + json.toString();
        try {
            Toast.makeText(getActivity(), "Request has been declined successfully.",
                    Toast.LENGTH_SHORT).show();
            new MySwipeRejectAsyncTask().execute(new String[]{jsonString});

        } catch (Exception e) {
            Log.e("SwipedUser", "Swiped Error");
        }
    }

    /**
     * Same body and toast as declineInvitation, but the request goes through
     * MySwipeAcceptAsyncTask.
     */
    void acceptInvitation(ConciseProfileDTO conciseProfileDTO) {
        String jsonString;
        JSONObject json = new JSONObject();
        try {
            json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
            json.put("msgId", conciseProfileDTO.getMsgID());
        } catch (Exception e) {
        }
        jsonString = "jsonString=" + json.toString();
        try {
            Toast.makeText(getActivity(), "Request has been accepted successfully.",
                    Toast.LENGTH_SHORT).show();
            new MySwipeAcceptAsyncTask().execute(new String[]{jsonString});

        } catch (Exception e) {
            Log.e("SwipedUser", "Swiped Error");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host activity must be a MainActivity, otherwise attaching throws
        // ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.notification_view, container, false);
        userType = prefs.getUserTypePrefs(getActivity());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag is saved right after the dialog is shown, so the walkthrough appears only the
        // first time, even if it is dismissed at once.
        if (!settings.getBoolean("INVITATION_WALKTHROUGH_DONE", false)) {
            startWalkThroughAnimation();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("INVITATION_WALKTHROUGH_DONE", true);
            editor.commit();
        }
        String jsonString;
        JSONObject json = new JSONObject();
        try {
            json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
            json.put("pageNumber", pageNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonString = "jsonString=" + json.toString();
        // Requests page 0 of the invitations; PerformNotificationRequest is given this fragment
        // along with the request.
        new PerformNotificationRequest(getActivity(), this).performRequest(jsonString, true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageText = (TextView) rootView.findViewById(R.id.msgtxt);
        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(recyclerView,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {
                            @Override
                            public boolean canSwipe(int position) {
                                return true;
                            }

                            @Override
                            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                // Free members get the upgrade alert and no card is removed from
                                // profiles or the adapter.
                                if ("Free".equals(userType)) {
                                    SMUtility.displayMembershipAlert(getActivity(), "Upgrade your profile : ");
                                } else {
                                    // Positions are removed in the order given; when they are
                                    // descending, as the parameter name says, each removal leaves
                                    // the lower positions still pointing at the right items. For
                                    // positions {4, 1}, item 4 goes first and item 1 is
                                    // unaffected.
                                    for (int position : reverseSortedPositions) {
                                        declineInvitation(profiles.get(position));
                                        profiles.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    if (mainActivity != null) {
                                        mainActivity.updateInvitionCount();
                                    }
                                    // When the last invitation is declined the host switches to My
                                    // Matches; accepting the last one switches to My Connections
                                    // instead.
                                    if (profiles.size() == 0) {
                                        if (mainActivity != null) {
                                            mainActivity.selectItem(MainActivity.MY_MATCHES);
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {

                                if ("Free".equals(userType)) {
                                    SMUtility.displayMembershipAlert(getActivity(), "Upgrade your profile : ");
                                } else {
                                    for (int position : reverseSortedPositions) {
                                        acceptInvitation(profiles.get(position));
                                        profiles.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    if (mainActivity != null) {
                                        mainActivity.updateInvitionCount();
                                    }
                                    if (profiles.size() == 0) {
                                        if (mainActivity != null) {
                                            mainActivity.selectItem(MainActivity.MY_CONNECTIONS);
                                        }
                                    }

                                }
                            }

                        });
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        {

            StaticMethods.GAUpdate(getActivity(), "Invitations");
            FlurryAgent.onPageView();
        }
    }


    /**
     * Replaces the list with a copy of the result and builds a new adapter, so any earlier pages
     * are dropped; totalCount keeps the total reported with the result. A null argument or an
     * empty list shows the msg_invitation text in place of the list.
     */
    public void setData(
            ConciseProfileListDTO conciseProfileListDTO) {
        setEmptyView();
        if (conciseProfileListDTO != null) {

            profiles = new ArrayList<ConciseProfileDTO>();
            profiles.addAll(conciseProfileListDTO.getConciseProfileDTOs());
            totalCount = conciseProfileListDTO.getTotalCount();

            mAdapter = new CardViewAdapter(profiles, cardTapListener);
            footerView = ((LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_footer, null, false);
            recyclerView.setAdapter(mAdapter);
            if (profiles.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                messageText.setText(R.string.msg_invitation);

            }

        } else {
            messageText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            messageText.setText(R.string.msg_invitation);
        }
    }


    public void setEmptyView() {
    }

    /**
     * Appends the next page. The page number advances only on a non-empty result, and an empty
     * result marks the end of the data. This is ignored when setData has not created the list yet;
     * the adapter is notified of the inserted items.
     */
    public void updateAdapter(ConciseProfileListDTO conciseProfileListDTO) {
        if (profiles != null) {
            // The argument must be non-null here, since its list is read without a check.
            if (conciseProfileListDTO.getConciseProfileDTOs().size() > 0) {
                pageNumber++;
                int start = profiles.size();
                for (ConciseProfileDTO dto : conciseProfileListDTO.getConciseProfileDTOs()) {
                    profiles.add(dto);
                }
                // start is the size before appending, so 10 existing cards plus 5 new ones notify
                // positions 10 to 14.
                mAdapter.notifyItemRangeInserted(start, profiles.size() - start);
                noMoreData = false;
                loadedMore = true;

            } else {
                noMoreData = true;
            }
        }


    }

    /**
     * Card callbacks passed to CardViewAdapter; position is the card's index in profiles.
     */
    public interface OnItemTouchListener {
        void onCardViewTap(View view, int position);

        void onLeftViewClick(View view, int position);

        void onRightViewClick(View view, int position);
    }
}
