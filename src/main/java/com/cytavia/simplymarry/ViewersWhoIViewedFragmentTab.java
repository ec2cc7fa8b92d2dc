/*
 * Shows the profiles the user has viewed as a paged ListView. onCreateView requests page 0,
 * setData builds the list, footer and scroll listener from that first page, and updateAdapter
 * appends each later page. Scrolling to the last row requests the next page. loadingMore,
 * scrollPending and lastScrollPosition together allow one page request at a time and stop paging
 * once maxCount profiles are held. Tapping a row opens that profile.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformWhoIViewedRequest;
import com.valvito.sm.ui.ShortProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewersWhoIViewedFragmentTab extends Fragment{

	/**
	 * Rows backing the adapter; it stays null until setData receives a non-null list, and
	 * updateAdapter checks for that.
	 */
	List<ConciseProfileDTO> profiles;
	/**
	 * True while a next-page request is out, and left true for good once everything is loaded or
	 * an empty page arrives.
	 */
	boolean loadingMore = false;
	int totalCount;
	int maxCount;
	int currentPage = 0;
	ShortProfileAdapter adapter;
	ListView listView;
	View rootView;
	private View footerView;
	/**
	 * Set after each appended page until the list's item count grows, so the scroll event the
	 * append causes cannot fire another request.
	 */
	boolean scrollPending = false;
	/**
	 * Item count recorded at the last growth; 0 means none recorded yet.
	 */
	int lastScrollPosition = 0;
	public Animation animShow;
	public Animation animHide;
	public boolean popupvisible = false;
	public boolean refresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viewers_who_i_viewed, container, false);
		listView = (ListView)rootView.findViewById(R.id.listView);

		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			// currentPage is 0 on first creation, so the first request is for page 0.
			json.put("pageNumber", currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonString = "jsonString=" + json.toString();
		PerformWhoIViewedRequest whoIViewedService = new PerformWhoIViewedRequest(getActivity(), this);
		whoIViewedService.performRequest(jsonString, true);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setData(ConciseProfileListDTO profileList) {
		// A tab that was left before its first page arrived has no activity to build its list with.
		if (getActivity() == null)
			return;

		// Runs before the null check so the empty label is in place even when no list arrives.
		setEmptyView();

		if(profileList==null){
			return;
		}

		profiles = new ArrayList<ConciseProfileDTO>();
		profiles.addAll(profileList.getConciseProfileDTOs());
		totalCount = profileList.getTotalCount();
		// currentPage takes the server's page number, and the next request adds one to it.
		currentPage = profileList.getCurrentPage();
		maxCount=profileList.getTotalCount();

		adapter = new ShortProfileAdapter(getActivity(), R.layout.new_my_matches_row_layout, profiles);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter so the list wraps the adapter with it; it stays
		// while more pages may exist.
		footerView = inflater.inflate(R.layout.loading_footer, null, false);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		// When the first page already holds everything, for example 8 of 8, the loading footer is
		// removed at once.
		if (profiles.size() == totalCount){
			listView.removeFooterView(footerView);
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Not currently required!
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastInScreen equals totalItemCount when the last row, including the footer, is
				// on screen.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// The first call records the current count, for example 11 for ten rows plus the
				// footer; after a ten-profile page arrives the count becomes 21, which clears
				// scrollPending and becomes the new mark.
				if (lastScrollPosition == 0) {
					lastScrollPosition = totalItemCount;
				}

				//Lets say we loaded the next page and the scroll change happens immediately
				if (totalItemCount > lastScrollPosition){
					scrollPending = false;
					lastScrollPosition = totalItemCount;
				}

				if ((lastInScreen == totalItemCount) && !loadingMore && !scrollPending) {
					//We have reached the end of the list.
					if (profiles.size() >= maxCount) {
						loadingMore = true;
						listView.removeFooterView(footerView);
						return;
					}
					loadingMore = true; //Flag loadingMore to true so that the application knows that we're in the process of loading.
					JSONObject json = new JSONObject();
					try {
						json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
						// Asks for the page after the last one received, for example page 1 after
						// page 0.
						json.put("pageNumber", currentPage + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String jsonString = "jsonString=" + json.toString();
					PerformWhoIViewedRequest whoIViewedService = new PerformWhoIViewedRequest(getActivity(), ViewersWhoIViewedFragmentTab.this);
					whoIViewedService.performRequest(jsonString, false);

					FlurryAgent.logEvent("Scroll " + currentPage + " from Who I Viewed");
				}
			}
		});
		listView.setOnItemClickListener(profileItemClickListner);
	}

	public void setEmptyView() {
		TextView emptyView = (TextView)rootView.findViewById(R.id.emptyTextView);
		emptyView.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(emptyView);
	}

	/**
	 * A click on the footer gives a position past the end of profiles, so get throws and the
	 * exception is only printed.
	 */
	private AdapterView.OnItemClickListener profileItemClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			JSONObject json = new JSONObject();
			try {
				json.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				json.put("otherUserId", profiles.get(position).getProfileId());
				String jsonString = "jsonString=" + json.toString();
				PerformProfileRequest profileService = new PerformProfileRequest(getActivity(),
						"profileTypeOther");
				profileService.performRequest(jsonString);

                FlurryAgent.logEvent("Profile View from Viewers Who I Viewed");
			} catch (Exception e){
				e.printStackTrace();
			}

		};
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Sends the analytics page view when the pager makes this tab visible, since onResume
		// sends none.
		if (isVisibleToUser) {
			StaticMethods.GAUpdate(getActivity(), this.getClass().getSimpleName());
            FlurryAgent.onPageView();
		}
	}

	public void updateAdapter(ConciseProfileListDTO profileListDTO) {
		/* (1) Add the new items(profiles) into list
		* (2) Increase currentPage by 1 when new items arrive; an empty page stops further loading
		* (3) Notify the adapter to update the display
		* (4) Set loadingMore to false as the process has been completed.*/

		if(profiles != null) {
			// profileListDTO must be non-null here; only setData checks for a null list.
			if (profileListDTO.getConciseProfileDTOs().size() > 0) {
				currentPage++;
				for (ConciseProfileDTO profile : profileListDTO.getConciseProfileDTOs()) {
					profiles.add(profile);
				}
				adapter.notifyDataSetChanged();
			} else {
				// With loadingMore left true and the footer removed, onScroll sends no further
				// requests.
				loadingMore = true;
				listView.removeFooterView(footerView);
				return;
			}
		}

		// When profiles is null, setData has not built the list yet, and only the flags are reset.
		loadingMore = false;
		// Blocks the next request until onScroll sees the item count grow.
		scrollPending = true;
	}
}
