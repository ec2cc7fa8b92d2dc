/*
 * Shows the user's notifications as a paged list that loads more as the user scrolls. onCreateView
 * inflates the layout and sends a page-1 request through NotificationListRequest, passing this
 * fragment so the response can be handed back. setData builds the list, adapter and loading footer
 * from a response and installs the scroll listener. updateAdapter appends a later page to that
 * same list. The fields loadingMore, pageNumber and totalCount are shared between the scroll
 * listener and updateAdapter, and together they decide whether another page is requested.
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
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.NotificationDTO;
import com.valvito.sm.model.NotificationList;
import com.valvito.sm.services.NotificationListRequest;
import com.valvito.sm.ui.NotificationProfileAdapter;
import com.valvito.sm.util.SMSharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationRequestList extends Fragment {
	private ListView listView;
	private NotificationProfileAdapter shortProfileAdapter;
	private List<NotificationDTO> list;
	/**
	 * Set to true while a page request is in flight and also once no pages remain. Only
	 * updateAdapter clears it, after a page that brings items, so reaching the end stops all
	 * further scroll-triggered requests.
	 */
	private boolean loadingMore = false;
	/**
	 * The last page whose items are in the list. The next request asks for pageNumber + 1, and
	 * updateAdapter raises it only when a page is not empty.
	 */
	private int pageNumber = 1;
	private View view;
	private View footerView;
	/**
	 * The server's total from the response given to setData. It is compared with list.size() to
	 * tell whether more pages exist.
	 */
	private int totalCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StaticMethods.GAUpdate(getActivity(),"Notifications");
		FlurryAgent.onPageView();
		view = inflater.inflate(R.layout.my_connection, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		// Reset so that a recreated view starts again from page 1 with paging enabled.
		loadingMore = false;
		pageNumber = 1;
		JSONObject respobj = new JSONObject();
		// The request body is a JSON object sent as the form string "jsonString=...". If building
		// it throws, the trace is printed and the view is returned without data.
		try {
			respobj.put("porfile", SMSharedPreference.getProfileIdPrefs(getActivity()));
			respobj.put("page", 1);
			String url = "jsonString=" + respobj.toString();
			NotificationListRequest request = new NotificationListRequest(getActivity(), this);
			request.performRequest(url, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void setData(NotificationList notificationList) {
		// Set before the null check, so a null response still shows the no-data text.
		setEmptyView();
		if (notificationList != null) {
			// A fresh list is created on each call. The adapter is backed by this list, and
			// updateAdapter later appends to it.
			list = new ArrayList<NotificationDTO>();
			list.addAll(notificationList.getNotifications());
			totalCount = notificationList.getTotalcount();
			shortProfileAdapter = new NotificationProfileAdapter(getActivity(), R.layout.notification_list_view, list);
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loading_footer, null, false);
			// The footer is added before setAdapter, which older ListView versions require for
			// footers.
			listView.addFooterView(footerView);
			listView.setAdapter(shortProfileAdapter);
			// If the first response already holds everything, for example 8 items with totalCount
			// 8, the loading footer is removed at once.
			if (list.size()==totalCount) {
				listView.removeFooterView(footerView);
			}
			// Load the next page when the end of the list comes into view
			listView.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView absListView, int i) {
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// This is true when the last visible row reaches the end. totalItemCount
					// includes the footer: with 20 items plus the footer, 15 + 6 >= 21 triggers a
					// load.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (!loadingMore) {
							// For example, 20 of 45 loaded requests page 2. Otherwise loadingMore
							// is set and the footer is dropped, so the end is handled only once.
							if (list.size() < totalCount) {
								loadingMore = true;
								JSONObject object = new JSONObject();
								try {
									object.put("porfile", SMSharedPreference.getProfileIdPrefs(getActivity()));
									object.put("page", pageNumber + 1);
									String url = "jsonString=" + object.toString();
									NotificationListRequest request = new NotificationListRequest(getActivity(), NotificationRequestList.this);
									request.performRequest(url, false);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// pageNumber has not been incremented yet, so this logs the last
								// page already loaded.
								FlurryAgent.logEvent("Scroll " + pageNumber + " from My Connection");
							} else {
								loadingMore = true;
								listView.removeFooterView(footerView);
							}
						}
					}
				}
			});
		}
	}

	public void setEmptyView() {
		TextView emptyText = (TextView) view.findViewById(R.id.emptyTextView);
		emptyText.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(emptyText);
	}

	public void updateAdapter(NotificationList notificationList) {
		// Has no effect until setData has created the list.
		if (list != null) {
			// An empty page is taken as the end: paging is switched off and the footer is removed.
			if (notificationList.getNotifications().size() > 0) {
				pageNumber++;
				for (NotificationDTO connectionDTO : notificationList.getNotifications()) {
					list.add(connectionDTO);
				}
				shortProfileAdapter.notifyDataSetChanged();
				loadingMore = false;
			} else {
				loadingMore = true;
				listView.removeFooterView(footerView);
			}
		}
	}
}
