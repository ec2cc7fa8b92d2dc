/*
 * Lists the user's accepted contacts with page-number paging and opens a contact's profile on tap.
 * onCreateView requests page 1, and setData builds the list, adapter, footer and scroll listener
 * from the reply. Scrolling to the end asks for pageNumber+1, and updateAdapter appends that page
 * and advances pageNumber. Both loadingMore and pageLoaded must be false for a request to be sent.
 * pageLoaded is set after a page is appended and cleared once the view's item count grows past
 * lastItemCount.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.ConciseProfileListDTO;
import com.valvito.sm.services.PerformAcceptedContactsRequest;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.ui.ContactProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyConnectionFragment extends Fragment {
	List<ConciseProfileDTO> connectionList;
	int totalCount;
	private ContactProfileAdapter shortProfileAdapter;
	View contentView;
	private View footerView;
	ListView listView;
	private Tracker mTracker;
	boolean loadingMore = false;
	/**
	 * Last page appended; the next request asks for pageNumber+1.
	 */
	int pageNumber = 1;
	boolean pageLoaded = false;
	/**
	 * Item count seen by the scroll listener, footer included; it is first set from the initial
	 * scroll callback.
	 */
	int lastItemCount = 0;
	public boolean popupvisible = false;
	public boolean refresh = false;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		StaticMethods.GAUpdate(getActivity(),this.getClass().getSimpleName());
		FlurryAgent.onPageView();
		contentView = inflater
				.inflate(R.layout.my_connection, container, false);
		listView = (ListView) contentView.findViewById(R.id.listView);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			jsonObject.put("pageNumber", pageNumber);

		} catch (Exception exp) {
			exp.printStackTrace();
		}
		String appString = "jsonString=" + jsonObject.toString();
		new PerformAcceptedContactsRequest(getActivity(), this)
				.performRequest(appString, true);
		return contentView;
	}

	/**
	 * Starts a fresh list from the first page. The footer is always added and then removed if the
	 * total is already reached, for example 3 of 3.
	 */
	public void setData(ConciseProfileListDTO conciseProfileListDTO) {
		setEmptyView();
		if (conciseProfileListDTO != null) {
			connectionList = new ArrayList<ConciseProfileDTO>();
			connectionList.addAll(conciseProfileListDTO
					.getConciseProfileDTOs());
			totalCount = conciseProfileListDTO.getTotalCount();
			shortProfileAdapter = new ContactProfileAdapter(getActivity(),
					R.layout.mycontact_view, connectionList);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loading_footer, null, false);
			listView.addFooterView(footerView);
			
			listView.setAdapter(shortProfileAdapter);
			if (connectionList.size() == totalCount) {
				listView.removeFooterView(footerView);
			}
			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// lastItem equals totalItemCount when the last view, footer included, is
					// visible.
					int lastItem = firstVisibleItem + visibleItemCount;
					if(lastItemCount==0)
						lastItemCount = totalItemCount;
					// the list grew since the last page request, so another page may be loaded
					if(totalItemCount>lastItemCount){
						pageLoaded = false;
						lastItemCount = totalItemCount;
					}
					
					if (lastItem == totalItemCount && loadingMore == false && pageLoaded==false) {
						
						// When every contact is already held, paging stops and the footer is
						// dropped instead of sending a request.
						if(connectionList.size()>=totalCount){
							loadingMore = true;
							listView.removeFooterView(footerView);
						}else{
							loadingMore = true;
							JSONObject jsonObject1 = new JSONObject();
							try {
								jsonObject1.put("indiaTimesId",
										SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
								jsonObject1.put("pageNumber",pageNumber+1);
							} catch (Exception exp) {
								exp.printStackTrace();
							}

							String appString1 = "jsonString="
									+ jsonObject1.toString();

							new PerformAcceptedContactsRequest(getActivity(),
									MyConnectionFragment.this).performRequest(
									appString1, false);
							FlurryAgent.logEvent("Scroll " + pageNumber + " from My Connection");
						}
					}

				}
			});

			listView.setOnItemClickListener(profileItemClickListner);
			
		}
		
	}

	/**
	 * Also called when a page request fails, so the next scroll asks for that page again.
	 */
	public void setEmptyView() {
		loadingMore = false;

		TextView tvNoData = (TextView) contentView
				.findViewById(R.id.emptyTextView);
		tvNoData.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(tvNoData);
	}

	private OnItemClickListener profileItemClickListner = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Requests the tapped contact's full profile; the reply goes to PerformProfileRequest,
			// not to this fragment.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("currentUserId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				jsonObject
						.put("otherUserId", connectionList.get(position).getProfileId());
				String appString = "jsonString=" + jsonObject.toString();
				new PerformProfileRequest(getActivity(), "profileTypeOther")
						.performRequest(appString);
				FlurryAgent.logEvent("Profile View from My Connection");
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			
		}
	};

	/**
	 * Appends a page. An empty page removes the footer and blocks further paging.
	 */
	public void updateAdapter(ConciseProfileListDTO moreMessageListDTO) {
		if (connectionList != null) {
			if (moreMessageListDTO.getConciseProfileDTOs().size() > 0) {
				pageNumber++;
				for(ConciseProfileDTO dto : moreMessageListDTO
						.getConciseProfileDTOs())
					connectionList.add(dto);
				shortProfileAdapter.notifyDataSetChanged();
				loadingMore = false;
				pageLoaded=true;
			} else {
				loadingMore = true;
				listView.removeFooterView(footerView);

			}
		}
	}

	

}
