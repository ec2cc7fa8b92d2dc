/*
 * Shows a paged list of concise profiles for the signed-in user. onCreateView sends the first-page
 * request, setData builds the list from that first page, and updateAdapter appends each later page
 * to the same profiles list. The scroll listener and updateAdapter share isLoading, dataAppended,
 * lastTotalItemCount and pageNumber so that only one page request is out at a time. Tapping a row
 * sends a profile request for that member, and the total count goes to MainActivity as badge text.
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
import com.valvito.sm.services.PerformIAmSeekingRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.ui.ShortProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatchesIAmSeekingFragmentTab extends Fragment {
	IssueFixedListView listView;
	View rootView;
	List<ConciseProfileDTO> profiles;
	private MainActivity mainActivity;
	boolean isLoading = false;
	int pageNumber = 0;
	/**
	 * True right after updateAdapter appends rows, until onScroll sees totalItemCount grow, so the
	 * old bottom row cannot fire a second request.
	 */
	boolean dataAppended = false;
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
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.my_matches_i_am_seeking, container,
				false);
		listView = (IssueFixedListView) rootView.findViewById(R.id.listView);
		// Reset because one fragment instance can build its view more than once, and leftover
		// flags would stop paging from restarting at page 0.
		pageNumber = 0;
		isLoading = false;
		dataAppended = false;
		lastTotalItemCount = 0;

		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("indiaTimesId",
					SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			requestObject.put("pageNumber", pageNumber);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String jsonString = "jsonString=" + requestObject.toString();

		PerformIAmSeekingRequest performLoginRequest = new PerformIAmSeekingRequest(
				getActivity(), this);
		performLoginRequest.performRequest(jsonString, true);
		return rootView;
	}

	private AdapterView.OnItemClickListener profileItemClickListner = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View selectedItem,
				int position, long rowIndex) {
			JSONObject requestObject = new JSONObject();
			try {
				requestObject.put("currentUserId",
						SMSharedPreference
								.getUniqueUserIdPrefs(getActivity()));
				// Row positions match profiles because the list has no header. A tap on the
				// loading footer gives a position equal to profiles.size(), so get throws, the
				// catch prints the error and no request is sent.
				requestObject.put("otherUserId",
						profiles.get(position).getProfileId());
				String jsonString = "jsonString=" + requestObject.toString();
				PerformProfileRequest performProfileRequest = new PerformProfileRequest(
						getActivity(), "profileTypeOther");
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
		// A tab that was left before its first page arrived has no activity to build its list with.
		if (getActivity() == null)
			return;
		setEmptyView();
		if (profilesDTO != null) {
			profiles = new ArrayList<ConciseProfileDTO>();
			profiles.addAll(profilesDTO.getConciseProfileDTOs());
			totalCount = profilesDTO.getTotalCount();
			if (mainActivity != null) {
				// The badge text stops at two digits: a total of 42 gives "42" and 150 gives
				// "99+".
				mainActivity.sendTextImSeeking(totalCount > 99 ? "99+"
						: Integer.toString(totalCount));
			}
			shortProfileAdapter = new ShortProfileAdapter(getActivity(),
					R.layout.new_my_matches_row_layout, profiles);

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loading_footer, null, false);

			// The footer is added before setAdapter because on older platform versions a ListView
			// accepts footers only before its adapter is set.
			listView.addFooterView(footerView);
			listView.setAdapter(shortProfileAdapter);
			if (profiles.size() == totalCount)
				listView.removeFooterView(footerView);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					// With 20 rows plus the footer, totalItemCount is 21. A firstVisibleItem of 15
					// with 6 visible items also gives 21, so the bottom has been reached.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if (lastTotalItemCount == 0) {
						lastTotalItemCount = totalItemCount;
					}

					// The count has grown, so the appended page is now on screen. dataAppended is
					// cleared and the next time the bottom is reached another page may load.
					if (totalItemCount > lastTotalItemCount) {
						dataAppended = false;
						lastTotalItemCount = totalItemCount;
					}

					if (lastInScreen == totalItemCount) {
						if ((!isLoading) && (!dataAppended)) {
							// All rows are in. isLoading stays true from now on, which blocks any
							// further request, and the footer is removed.
							if (profiles.size() >= totalCount) {
								isLoading = true;
								listView.removeFooterView(footerView);
							} else {
								isLoading = true;
								JSONObject requestObject = new JSONObject();
								try {
									requestObject
											.put("indiaTimesId",
													SMSharedPreference
															.getUniqueUserIdPrefs(getActivity()));
									// pageNumber advances only in updateAdapter once a page
									// arrives, so the event logged below names the last page held,
									// not the page requested.
									requestObject
											.put("pageNumber", pageNumber + 1);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								String jsonString = "jsonString="
										+ requestObject.toString();
								PerformIAmSeekingRequest performLoginRequest = new PerformIAmSeekingRequest(
										getActivity(),
										MatchesIAmSeekingFragmentTab.this);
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
		}
	}

	public void setEmptyView() {
		TextView emptyTextView = (TextView) rootView
				.findViewById(R.id.emptyTextView);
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
		// Until setData has built the list, profiles is null and any page passed in is dropped.
		if (profiles != null) {
			if (profilesDTO.getConciseProfileDTOs().size() > 0) {
				pageNumber += 1;
				for (ConciseProfileDTO profile : profilesDTO
						.getConciseProfileDTOs()) {
					profiles.add(profile);
				}
				shortProfileAdapter.notifyDataSetChanged();
				isLoading = false;
				dataAppended = true;
			} else {
				// An empty page means the data has run out. isLoading stays true so the scroll
				// listener stops asking, and the footer is removed.
				isLoading = true;
				listView.removeFooterView(footerView);
			}
		}
	}
}
