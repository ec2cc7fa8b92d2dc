/*
 * Presents a paged list of concise profiles fetched through PerformYetToViewRequest. onCreateView
 * requests page 0, setData builds the list, adapter, loading footer and listeners from the first
 * result, and updateAdapter appends later pages. Unlike the two sibling tabs, this one advances
 * pageNumber at the moment it sends a request, so pageNumber holds the last page asked for rather
 * than the last page received. Shared flags between the scroll listener and updateAdapter keep
 * requests to one at a time, and a tap on a row requests that member's profile. MainActivity
 * receives the total count as badge text through sendText.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformYetToViewRequest;
import com.valvito.sm.ui.ShortProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatchesYetToViewedFragmentTab extends Fragment {
    IssueFixedListView listView;
    View rootView;
    List<ConciseProfileDTO> profiles;
    private MainActivity mainActivity;
    boolean isLoading = false;
    /**
     * The last page requested. The scroll listener increments it before each new request, and
     * updateAdapter leaves it unchanged.
     */
    int pageNumber = 0;
    boolean dataAppended = false;
    /**
     * Starts at 0, so the first onScroll call that reports any items records that count through
     * the growth check.
     */
    int lastTotalItemCount = 0;
    private int totalCount;
    private View footerView;
    private ShortProfileAdapter shortProfileAdapter;
    public Animation animShow, animHide;
    public boolean popupvisible = false, refresh = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,  final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_matches_i_am_seeking, container, false);
        listView = (IssueFixedListView) rootView.findViewById(R.id.listView);
        // Zeroed again on each new view so that a rebuilt view pages from 0 and is not blocked by
        // flags from the previous one.
        pageNumber = 0;
        isLoading = false;
        dataAppended = false;
        lastTotalItemCount = 0;
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("indiaTimesId" , SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
            requestObject.put("pageNumber" , pageNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonString = "jsonString=" + requestObject.toString();
        PerformYetToViewRequest performLoginRequest = new PerformYetToViewRequest(getActivity() , this);
        performLoginRequest.performRequest(jsonString , true);
        return rootView;
    }

    private AdapterView.OnItemClickListener profileItemClickListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View selectedItem, int position, long rowIndex) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("currentUserId" , SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
                // position is used as a direct index into profiles because no header row exists.
                // The footer's position equals profiles.size(), so tapping it throws here and the
                // catch only prints.
                requestObject.put("otherUserId" , profiles.get(position).getProfileId());
                String jsonString = "jsonString=" + requestObject.toString();
                PerformProfileRequest performProfileRequest = new PerformProfileRequest(getActivity() , "profileTypeOther");
                performProfileRequest.performRequest(jsonString);
                FlurryAgent.logEvent("Profile View from Matches I Am Seeking");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setData(ConciseProfileListDTO profilesDTO) {
        setEmptyView();
        // This if governs the whole try block. A null DTO leaves the list with no adapter, so the
        // empty view set just above shows the no-data label.
        if (profilesDTO != null)
        try {
            profiles = new ArrayList<ConciseProfileDTO>();
            profiles.addAll(profilesDTO.getConciseProfileDTOs());
            totalCount = profilesDTO.getTotalCount();
            if (mainActivity != null) {
                // For example, a total of 64 shows "64" and a total of 512 shows "99+".
                mainActivity.sendText(totalCount > 99 ? "99+" : Integer.toString(totalCount));
            }
            shortProfileAdapter = new ShortProfileAdapter(getActivity(), R.layout.new_my_matches_row_layout, profiles);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.loading_footer, null, false);
            // Added before setAdapter because older platform versions let a ListView take footers
            // only before an adapter is attached.
            listView.addFooterView(footerView);
            listView.setAdapter(shortProfileAdapter);
            // An exact match means the first page is complete, so the footer goes at once.
            // Otherwise the scroll listener's >= check removes it when the end is reached.
            if (profiles.size() == totalCount)
                listView.removeFooterView(footerView);

            System.out.println("setData---YET");

            listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // For example, 20 rows plus the footer make totalItemCount 21. Rows 16 to 21
                    // visible give 15 + 6 = 21, which counts as the bottom.
                    int lastInScreen = firstVisibleItem + visibleItemCount;

                    // With no separate first-call branch, the first call also passes through here.
                    // It only records the count, because dataAppended is still false.
                    if (totalItemCount > lastTotalItemCount) {
                        dataAppended = false;
                        lastTotalItemCount = totalItemCount;
                    }
                    if (lastInScreen == totalItemCount) {
                        if ((!isLoading) && (!dataAppended)) {
                            // All rows have arrived. isLoading is left true permanently and the
                            // footer is removed.
                            if (profiles.size() >= totalCount) {
                                isLoading = true;
                                listView.removeFooterView(footerView);
                            } else {
                                isLoading = true;
                                // The increment happens before the request is built, so the JSON
                                // and the Flurry event below both carry the page being requested.
                                // For example, after page 0 is shown, page 1 is sent.
                                pageNumber++;
                                JSONObject requestObject = new JSONObject();
                                try {
                                    requestObject
                                            .put("indiaTimesId",
                                                    SMSharedPreference
                                                            .getUniqueUserIdPrefs(getActivity()));
                                    requestObject
                                            .put("pageNumber", pageNumber);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                String jsonString = "jsonString="
                                        + requestObject.toString();
                                PerformYetToViewRequest performLoginRequest = new PerformYetToViewRequest(
                                        getActivity(),
                                        MatchesYetToViewedFragmentTab.this);
                                performLoginRequest.performRequest(jsonString,
                                        false);
                                FlurryAgent.logEvent("Scroll " + pageNumber
                                        + " from Matches I Am Seeking");
                            }
                        }
                    }
                }
            });

            listView.setOnItemClickListener(profileItemClickListner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMore() {
        if (profiles.size() >= totalCount) {
            isLoading = true;
            listView.removeFooterView(footerView);
        } else {
            pageNumber++;
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("indiaTimesId" , SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
                requestObject.put("pageNumber" , pageNumber);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String jsonString = "jsonString=" + requestObject.toString();
            PerformYetToViewRequest performLoginRequest = new PerformYetToViewRequest(getActivity() , this);
            performLoginRequest.performRequest(jsonString, false);

        }
    }


    public void setEmptyView() {
        TextView emptyTextView = (TextView) rootView.findViewById(R.id.emptyTextView);
        emptyTextView.setText(R.string.noDataAvailable_lbl);
        listView.setEmptyView(emptyTextView);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StaticMethods.GAUpdate(getActivity(),getClass().getSimpleName());
            FlurryAgent.onPageView();
        }
    }

    public void updateAdapter(ConciseProfileListDTO profilesDTO) {
        // A null profiles means setData has not built the list yet, and the page is dropped.
        if (profiles != null) {
            // Rows are appended and the adapter notified. isLoading is released, and dataAppended
            // blocks another request until onScroll sees the longer list.
            if (profilesDTO.getConciseProfileDTOs().size() > 0) {
                for (ConciseProfileDTO profile : profilesDTO.getConciseProfileDTOs()) {
                    profiles.add(profile);
                }
                shortProfileAdapter.notifyDataSetChanged();
                isLoading = false;
                dataAppended = true;
            } else {
                // An empty result marks the end: isLoading stays true, so onScroll never requests
                // again, and the footer is removed.
                isLoading = true;
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
