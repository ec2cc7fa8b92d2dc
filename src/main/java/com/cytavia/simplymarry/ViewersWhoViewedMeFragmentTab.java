package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformWhoViewedMeRequest;
import com.valvito.sm.ui.ShortProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of the members who viewed my profile. Page 0 is asked for in onCreateView and arrives
 * through setData; each later page is asked for when the list is scrolled to its loading footer
 * and arrives through updateAdapter.
 */
public class ViewersWhoViewedMeFragmentTab extends Fragment {

	List<ConciseProfileDTO> profiles;
	ShortProfileAdapter adapter;
	ListView listView;
	View rootView;
	private View footerView;
	int totalCount;
	int currentPage = 0;
	/**
	 * True while a page is on its way, and for good once the last page has come.
	 */
	boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viewers_who_viewed_me, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		requestPage(0, true);
		return rootView;
	}

	private void requestPage(int pageNumber, boolean isFirstRequest) {
		JSONObject json = new JSONObject();
		try {
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			json.put("pageNumber", pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new PerformWhoViewedMeRequest(getActivity(), this).performRequest("jsonString=" + json.toString(),
				isFirstRequest);
	}

	public void setData(ConciseProfileListDTO profileList) {
		// A tab that was left before its first page arrived has no activity to build its list with.
		if (getActivity() == null)
			return;
		setEmptyView();
		if (profileList == null)
			return;
		profiles = new ArrayList<ConciseProfileDTO>(profileList.getConciseProfileDTOs());
		totalCount = profileList.getTotalCount();
		currentPage = profileList.getCurrentPage();
		adapter = new ShortProfileAdapter(getActivity(), R.layout.new_my_matches_row_layout, profiles);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer, null, false);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		if (profiles.size() >= totalCount) {
			loadingMore = true;
			listView.removeFooterView(footerView);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {
					loadingMore = true;
					requestPage(currentPage + 1, false);
					FlurryAgent.logEvent("Scroll " + currentPage + " from Who Viewed Me");
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loading footer has no profile behind it.
				if (position >= profiles.size())
					return;
				new PerformProfileRequest(getActivity(), "profileTypeOther")
						.performRequest(ProfileActivity.profileQuery(getActivity(), profiles.get(position).getProfileId()));
				FlurryAgent.logEvent("Profile View from Viewers Who Viewed Me");
			}
		});
	}

	public void setEmptyView() {
		TextView emptyView = (TextView) rootView.findViewById(R.id.emptyTextView);
		emptyView.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(emptyView);
	}

	/**
	 * Appends a later page; an empty page, or the last one, ends the paging.
	 */
	public void updateAdapter(ConciseProfileListDTO profileListDTO) {
		if (profiles == null)
			return;
		profiles.addAll(profileListDTO.getConciseProfileDTOs());
		adapter.notifyDataSetChanged();
		if (profileListDTO.getConciseProfileDTOs().isEmpty() || profiles.size() >= totalCount) {
			listView.removeFooterView(footerView);
		} else {
			currentPage++;
			loadingMore = false;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			StaticMethods.GAUpdate(getActivity(), getClass().getSimpleName());
			FlurryAgent.onPageView();
		}
	}
}
