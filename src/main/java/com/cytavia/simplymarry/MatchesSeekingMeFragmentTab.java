/*
 * Lists the profiles of members seeking the signed-in user, one page at a time. The view's
 * creation sends the page-0 request. setData turns the first result into a list with a loading
 * footer, and updateAdapter adds each further page to the profiles list the adapter was built
 * over. Scrolling to the bottom requests page pageNumber + 1, guarded by shared flags so that only
 * one request runs at a time. The total count is sent to MainActivity for badge text, and a tap on
 * a row requests that member's profile.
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
import com.valvito.sm.services.PerformSeekingMeRequest;
import com.valvito.sm.ui.ShortProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatchesSeekingMeFragmentTab extends Fragment {

	View rootView;

	IssueFixedListView listView;

	List<ConciseProfileDTO> profiles;

	private ShortProfileAdapter adapter;

	int totalCount;

	/**
	 * Raised when a request is sent or when the list is known to be complete. Only a non-empty
	 * page in updateAdapter lowers it.
	 */
	boolean isLoading = false;

	int pageNumber = 0;

	boolean dataAppended = false;

	/**
	 * The item count from the previous onScroll call, footer included. A rise in this count tells
	 * the listener that an appended page has reached the list.
	 */
	int lastTotalItemCount = 0;
	View footerView;

	public Animation animShow, animHide;

	public boolean popupvisible = false, refresh = false;;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	private MainActivity mainActivity;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.my_matches_seeking_me, container,
				false);
		listView = (IssueFixedListView) rootView.findViewById(R.id.listView);
		// Cleared here so that a rebuilt view of the same fragment begins again from page 0 with
		// no blocking flags.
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

		PerformSeekingMeRequest performLoginRequest = new PerformSeekingMeRequest(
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
				// position indexes profiles directly since no header is added. A tap on the footer
				// row throws inside this try and is only printed.
				requestObject.put("otherUserId",
						profiles.get(position).getProfileId());
				String jsonString = "jsonString=" + requestObject.toString();
				PerformProfileRequest performProfileRequest = new PerformProfileRequest(
						getActivity(), "profileTypeOther");
				performProfileRequest.performRequest(jsonString);
				FlurryAgent.logEvent("Profile View from Matches Seeking Me");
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
				// A total of 7 gives "7" and anything above 99, such as 230, gives "99+".
				mainActivity.sendTextSeekingme(totalCount > 99 ? "99+"
						: Integer.toString(totalCount));
			}

			adapter = new ShortProfileAdapter(
					getActivity(),
					R.layout.new_my_matches_row_layout, profiles);

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loading_footer, null, false);

			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			// The footer is dropped here only when the first page already equals the total, for
			// example 12 of 12. Otherwise the scroll check's >= test drops it at the bottom.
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

					// The bottom is reached when the first visible index plus the visible count
					// equals the total. For example, 10 + 5 = 15 for 14 rows plus the footer.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if (lastTotalItemCount == 0) {
						lastTotalItemCount = totalItemCount;
					}

					// Only after the appended rows are counted can another bottom hit load a page.
					// This growth check is what clears dataAppended.
					if (totalItemCount > lastTotalItemCount) {
						dataAppended = false;
						lastTotalItemCount = totalItemCount;
					}

					if (lastInScreen == totalItemCount) {
						if ((!isLoading) && (!dataAppended)) {
							// No rows are missing, so loading is closed for good and the footer is
							// taken away.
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
									// The next page is asked for without changing pageNumber.
									// updateAdapter increments it when rows arrive, so the Flurry
									// event logs the page already shown.
									requestObject
											.put("pageNumber", pageNumber + 1);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								String jsonString = "jsonString="
										+ requestObject.toString();
								PerformSeekingMeRequest performLoginRequest = new PerformSeekingMeRequest(
										getActivity(),
										MatchesSeekingMeFragmentTab.this);
								performLoginRequest.performRequest(jsonString,
										false);
								FlurryAgent.logEvent("Scroll " + pageNumber
										+ " from Seeking Me");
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
		// Pages arriving before setData has created profiles are ignored.
		if (profiles != null) {
			if (profilesDTO.getConciseProfileDTOs().size() > 0) {
				pageNumber += 1;
				for (ConciseProfileDTO profile : profilesDTO
						.getConciseProfileDTOs()) {
					profiles.add(profile);
				}
				adapter.notifyDataSetChanged();
				isLoading = false;
				dataAppended = true;
			} else {
				// A page with no rows ends paging: the flag stays up and the footer is removed.
				isLoading = true;
				listView.removeFooterView(footerView);
			}
		}
	}

}
