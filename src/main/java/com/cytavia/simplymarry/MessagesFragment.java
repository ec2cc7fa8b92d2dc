/*
 * Shows the user's message threads as a paged list, and from there opens a thread, deletes a
 * thread or merges newer messages in at the top. Requests go out through request helpers that are
 * handed this fragment, and the public methods setData, updateAdapter, messageDetailAction and
 * deleteListView take in the replies. The list field is the one backing store shared by the
 * adapter, the scroll pager, the click handlers and those methods. Positions such as
 * selectedRowIndex and longClickItem index into it, so a removal must happen at the index that was
 * recorded. Paging follows the startFromId cursor from the last reply, and loadingMore holds back
 * new page requests until a reply arrives.
 */
package com.cytavia.simplymarry;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.model.MessageListDTO;
import com.valvito.sm.services.DeleteMSGApi;
import com.valvito.sm.services.Mobile_VerificationApi;
import com.valvito.sm.services.PerformConversationRequest;
import com.valvito.sm.services.PerformMessageCountRequest;
import com.valvito.sm.services.PerformMessageListRequest;
import com.valvito.sm.services.UserVerificationService;
import com.valvito.sm.ui.MessageListAdapter;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessagesFragment extends Fragment {

	/**
	 * Replaced by a new instance on each setData call; the methods that run after that reach it
	 * only through this field.
	 */
	private MessageListAdapter messageListAdapter;
	private ListView listView;
	private View view;
	private View footerView;
	/**
	 * True while a page request is in flight or once an empty page has ended paging; the scroll
	 * listener sends a request only while it is false.
	 */
	private boolean loadingMore = false;
	/**
	 * Backing rows handed to every MessageListAdapter built here; it is cleared and refilled in
	 * place rather than reassigned.
	 */
	private List<MessageDTO> list = new ArrayList<MessageDTO>();
	/**
	 * Static, so other code can set it without this instance; onResume reloads the first page when
	 * it is true, and setData skips adding the loading footer while it is true.
	 */
	public static boolean isrefreshview = false;
	private int totalCount = 0;
	/**
	 * Row of the thread last opened; messageDetailAction and onActivityResult read it later, so it
	 * must still point at the same row when the reply or result arrives.
	 */
	private int selectedRowIndex;
	private int pageCount = 1;
	/**
	 * Row chosen by long press; the yes button and deleteListView both use it after the dialog
	 * closes.
	 */
	private int longClickItem;
	private String profileIdToOpen;
	/**
	 * Cursor for the next page, taken from the last reply; first-page requests send an empty
	 * startFrom instead.
	 */
	private String startFromId = "";
	/**
	 * Together with profileIdToOpen, asks setData to open one thread automatically once the first
	 * page is shown.
	 */
	private boolean shouldHandleNotification;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		StaticMethods.GAUpdate(getActivity(),"Message");
		FlurryAgent.onPageView();
		view = inflater.inflate(R.layout.message_home, container, false);
		listView = (ListView) view.findViewById(R.id.listView);

		// Arguments win: the profile id is read from them only when HANDLE_PUSH_NOTIFICATION is
		// true. With no arguments, the id parked on MainActivity is taken and then cleared there,
		// so it is handled once.
		if (this.getArguments() != null) {
			shouldHandleNotification = this.getArguments().getBoolean("HANDLE_PUSH_NOTIFICATION", false);
			if(shouldHandleNotification)
			{
				profileIdToOpen = this.getArguments().getString("PROFILE_ID");
			}
		}
		else if(MainActivity.getProfileId() != null)
		{
			profileIdToOpen = MainActivity.getProfileId();
			MainActivity.setProfileId(null);
			shouldHandleNotification = MainActivity.getPushnotification();
		}
		// Only sends the request; the rows appear later when setData gets the reply.
		viewTOLoad();

		return view;
	}

	/**
	 * Requests the first page with pageNumber 0 and an empty cursor, passing true as the second
	 * performRequest argument, where the scroll and refresh requests pass false.
	 */
	public void viewTOLoad() {

		try {
			// Cleared so that scrolling may ask for the next page once this one is shown.
			loadingMore = false;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			jsonObject.put("pageNumber", 0);
			jsonObject.put("startFrom", "");
			// The request body is the JSON text with jsonString= in front.
			String appString = "jsonString=" + jsonObject.toString();
			new PerformMessageListRequest(getActivity(), this).performRequest(appString, true);

		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * Rebuilds the whole screen from a first-page reply: rows, adapter, footer, scroll, click and
	 * long-click handlers. A null reply only installs the empty view.
	 */
	public void setData(MessageListDTO messageListDTO) {
		setEmptyView();
		if (messageListDTO != null) {
			// The old adapter is told about the clear before the refill, so it does not draw rows
			// that are already gone.
			list.clear();
			if(messageListAdapter!=null)
				messageListAdapter.notifyDataSetChanged();
			list.addAll(messageListDTO.getMessageDTOs());
			totalCount = messageListDTO.getMessageCount();
			startFromId = String.valueOf(messageListDTO.getStartFromId());
			System.out.println("startFromId" + startFromId);
			messageListAdapter = new MessageListAdapter(getActivity(),
					R.layout.contact_profileview, list);

			if(!isrefreshview){
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.loading_footer, null,
					false);
			listView.addFooterView(footerView);
			}
			listView.setAdapter(messageListAdapter);
			// When the first page already holds every message, for example 12 of 12, the loading
			// footer is removed at once.
			if (list.size() == totalCount) {
				listView.removeFooterView(footerView);
			}
			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Fires when the last visible position reaches the end, counting the footer.
					// With 10 rows plus the footer, firstVisibleItem 5 and 6 visible items give
					// 11, which equals totalItemCount.
					if ((firstVisibleItem + visibleItemCount == totalItemCount)
							&& loadingMore == false) {
						// Set before the request so that repeated scroll callbacks do not send
						// duplicates; updateAdapter clears it when a non-empty page comes back.
						loadingMore = true;
						JSONObject jsonObject1 = new JSONObject();
						try {
							jsonObject1.put("indiaTimesId",
									SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
							// The page is picked by the startFrom cursor; pageNumber stays 0 in
							// every request here.
							jsonObject1.put("pageNumber", 0);
							jsonObject1.put("startFrom", startFromId);

						} catch (Exception exp) {
							exp.printStackTrace();
						}
						String appString1 = "jsonString=" + jsonObject1.toString();
						new PerformMessageListRequest(getActivity(),
								MessagesFragment.this).performRequest(
								appString1, false);
						FlurryAgent.logEvent("Scroll " + pageCount + " from Messages");
						
					}

				}
			});

			listView.setOnItemClickListener(messageItemClickListner);
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// A long press on the footer row, whose position equals list.size(), is
					// ignored and returns false.
					if (arg2 >= list.size())
						return false;
					longClickItem = arg2;
					final Dialog deleteDlg = new Dialog(getActivity());
					deleteDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					deleteDlg.setContentView(R.layout.delete_view);
					Button yesbtn = (Button) deleteDlg.findViewById(R.id.yesbtn);
					Button nobtn = (Button) deleteDlg.findViewById(R.id.nobtn);
					nobtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							deleteDlg.dismiss();
						}
					});
					yesbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							deleteDlg.dismiss();
							// Only asks the server to delete; the row itself is dropped in
							// deleteListView.
							deleteMessage(list.get(longClickItem)
									.getMessageId());
						}
					});

					deleteDlg.show();
					return true;
				}

			});
			// Opens the notified thread by matching profile id, ignoring case. Both flags are
			// cleared before opening so that a later setData does not reopen it. If no row on this
			// page matches, the flags stay set for the next setData call.
			if (shouldHandleNotification && profileIdToOpen != null) {
				int clickedPosition = 0;
				for (MessageDTO messageDTO : list) {
					if (profileIdToOpen
							.equalsIgnoreCase(messageDTO.getProfileDetails()
									.getProfileId())) {
						shouldHandleNotification = false;
						profileIdToOpen = null;
						openMessageAtPosition(clickedPosition);
						break;
					}
					clickedPosition++;
				}
			}

		}
	}

	/**
	 * Shows the no-data label whenever the adapter holds no rows.
	 */
	public void setEmptyView() {

		TextView tvNoData = (TextView) view.findViewById(R.id.emptyTextView);
		tvNoData.setText(R.string.noDataAvailable_lbl);
		listView.setEmptyView(tvNoData);
	}

	/**
	 * Appends a further page after a scroll request. A non-empty page moves the cursor on and lets
	 * paging go on; an empty page keeps loadingMore true and removes the footer, which ends
	 * paging. It relies on setData having built the adapter first.
	 */
	public void updateAdapter(MessageListDTO moreMessageListDTO) {
		if (list != null) {
			if (moreMessageListDTO.getMessageDTOs().size() > 0) {
				list.addAll(moreMessageListDTO.getMessageDTOs());
				 startFromId = String.valueOf(moreMessageListDTO.getStartFromId());
				 messageListAdapter.notifyDataSetChanged();
				loadingMore = false;
			} else {
				loadingMore = true;
				if (footerView != null)
					listView.removeFooterView(footerView);

			}
		}
	}

	/**
	 * Only verified users open a thread; others get the verification dialog, whose close button
	 * finishes the activity.
	 */
	private OnItemClickListener messageItemClickListner = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				UserVerificationService userVerificationService = new UserVerificationService();
				if (userVerificationService.isUserVerfied(getActivity())) {
					itemClick = position;
					openMessageAtPosition(position);
				} else {
					showVerificationDialog();
				}
		}
	};
	private int itemClick;

	/**
	 * Records the row and asks for its conversation; messageDetailAction later reads the row back
	 * through selectedRowIndex. The message count request is sent first and runs on its own.
	 */
	public void openMessageAtPosition(int position) {
		getMessageCount();
		selectedRowIndex = position;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			jsonObject.put("msgId", list.get(selectedRowIndex).getMessageId());
			String appString = "jsonString=" + jsonObject.toString();
			new PerformConversationRequest(getActivity(), this)
					.performRequest(appString);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Opens ProfileActivity with the conversation when the reply marks the user as paid or
	 * mobile-verified. Otherwise it shows a dialog for verifying a mobile number.
	 */
	public void messageDetailAction(ConversationDTO conversationDTO) {
		if (conversationDTO != null) {
			if (conversationDTO.isPaid() || conversationDTO.isMobileVerified()) {
				Intent intent = null;
				if (conversationDTO.getMessageDetailDTOs() != null) {
					// Only the oldest entry (the list is newest first) decides which extras are
					// sent; an empty detail list would throw here.
					MessageDetailDTO messageDetailDTO = conversationDTO
							.getMessageDetailDTOs()
							.get(conversationDTO.getMessageDetailDTOs().size() - 1);
					if (messageDetailDTO == null)
						return;
					// A REEI message whose source is A or D sends the list row's message id as
					// MSG_ID. Every other case sends the conversation id and IS_REQUEST_ACCEPTED
					// false.
					if ("REEI".equalsIgnoreCase(messageDetailDTO
							.getMessageType())
							&& ("A".equalsIgnoreCase(messageDetailDTO
									.getMessageSource()) || "D"
									.equalsIgnoreCase(messageDetailDTO
											.getMessageSource()))) {
						intent = new Intent(getActivity(),
								ProfileActivity.class);
						intent.putExtra("sourceOfOrigin", "messageFragment");
						intent.putExtra("MSG_ID",
								list.get(selectedRowIndex).getMessageId());
						intent.putExtra(
								"otherUserProfileId",
								list.get(selectedRowIndex).getProfileDetails()
										.getProfileId());
						intent.putExtra("conversationObject", conversationDTO);
					} else {
						intent = new Intent(getActivity(),
								ProfileActivity.class);
						intent.putExtra("sourceOfOrigin", "messageFragment");
						intent.putExtra("IS_REQUEST_ACCEPTED", false);
						intent.putExtra("MSG_ID",
								conversationDTO.getConversationId());
						intent.putExtra("conversationObject", conversationDTO);
						intent.putExtra(
								"otherUserProfileId",
								list.get(selectedRowIndex).getProfileDetails()
										.getProfileId());
					}
				} else {
					intent = new Intent(getActivity(), ProfileActivity.class);
					intent.putExtra("sourceOfOrigin", "messageFragment");
					intent.putExtra("IS_REQUEST_ACCEPTED", false);
					intent.putExtra("MSG_ID",
							conversationDTO.getConversationId());
					intent.putExtra("conversationObject", conversationDTO);
					intent.putExtra("otherUserProfileId",
							list.get(selectedRowIndex).getProfileDetails()
									.getProfileId());
				}
				startActivity(intent);
			} else {
				// The dialog field is prefilled with the stored number, and the stored country
				// code is sent along with it.
				final String value = SMSharedPreference.getMobileNoPrefs(getActivity());
				
				final String code = SMSharedPreference.getCountryCodePrefs(getActivity());
				final Dialog verificationDialog = new Dialog(getActivity());
				verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				verificationDialog.setContentView(R.layout.call_verification_view);
				TextView closebtn = (TextView) verificationDialog
						.findViewById(R.id.close_dialog);
				closebtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						verificationDialog.dismiss();

					}
				});
				Button searchbtn = (Button) verificationDialog
						.findViewById(R.id.search_byid);
				final TextView searchvalue = (TextView) verificationDialog
						.findViewById(R.id.seachid_box);
				searchvalue.setText(value);
				searchbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						String search_name = searchvalue.getText().toString()
								.trim();
						// An empty field leaves the dialog open and sends nothing.
						if (TextUtils.isEmpty(search_name)) {

						} else {
							verificationDialog.dismiss();
							JSONObject jsonObject = new JSONObject();

							try {
								// Here currentProfileId comes from the profile-id preference.
								// showVerificationDialog sends the user-id preference instead,
								// along with one more flag field.
								jsonObject.put("currentProfileId", SMSharedPreference.getProfileIdPrefs(getActivity()));
								// The number sent is the edited field text.
								jsonObject.put("mobile", search_name);
								jsonObject.put("country", code);
								String appString = "jsonString="
										+ jsonObject.toString();
								String verifyUrl = "https://api.app.example/MobileApp/verifyProfile?"
										+ appString;
								new Mobile_VerificationApi(getActivity())
										.execute(verifyUrl);
							} catch (Exception exp) {
								exp.printStackTrace();

							}

						}
					}
				});
				verificationDialog.show();
			}
		}
	}

	/**
	 * Asked for on item click by unverified users. It builds the same kind of dialog as
	 * messageDetailAction, but closing it leaves the screen.
	 */
	void showVerificationDialog() {
		final String value = SMSharedPreference.getMobileNoPrefs(getActivity());
		final String code = SMSharedPreference.getCountryCodePrefs(getActivity());
		final Dialog verificationDialog = new Dialog(getActivity());
		verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		verificationDialog.setContentView(R.layout.call_verification_view);
		TextView closebtn = (TextView) verificationDialog
				.findViewById(R.id.close_dialog);
		closebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				verificationDialog.dismiss();
				// Closing without verifying finishes the host activity.
				getActivity().finish();

			}
		});
		Button searchbtn = (Button) verificationDialog
				.findViewById(R.id.search_byid);
		final TextView searchvalue = (TextView) verificationDialog
				.findViewById(R.id.seachid_box);
		searchvalue.setText(value);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String search_name = searchvalue.getText().toString().trim();
				if (TextUtils.isEmpty(search_name)) {

				} else {
					verificationDialog.dismiss();
					JSONObject jsonObject = new JSONObject();

					try {
						jsonObject.put("currentProfileId", SMSharedPreference.getUserIdPrefs(getActivity()));
						jsonObject.put("mobile", search_name);
						jsonObject.put("country", code);
						jsonObject.put("trueCaller","NO");							
						String appString = "jsonString="
								+ jsonObject.toString();
						String verifyUrl = "https://api.app.example/MobileApp/verifyProfile?"
								+ appString;
						new Mobile_VerificationApi(getActivity())
								.execute(verifyUrl);
					} catch (Exception exp) {
						exp.printStackTrace();

					}

				}
			}
		});
		verificationDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared first, so each setting causes one reload. Rows are cleared and the
		// adapter notified before the first page is requested again.
		if (isrefreshview == true) {
			isrefreshview = false;
			try {
				list.clear();
				if(messageListAdapter!=null)
					messageListAdapter.notifyDataSetChanged();
				loadingMore = false;
				JSONObject jsonObject1 = new JSONObject();

				jsonObject1.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				jsonObject1.put("pageNumber", 0);
				jsonObject1.put("startFrom", "");

				String appString1 = "jsonString=" + jsonObject1.toString();
				new PerformMessageListRequest(getActivity(), this)
						.performRequest(appString1, false);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}
/**
 * Removes the row at longClickItem and refreshes the adapter.
 */
public void deleteListView(String Msgid){
	list.remove(longClickItem);
	messageListAdapter.setList(list);
	messageListAdapter.notifyDataSetChanged();
}
	private void deleteMessage(String msgId) {

		try {
			JSONObject jsonObject2 = new JSONObject();

			jsonObject2.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			jsonObject2.put("msgId", msgId);
			String appString1 = "jsonString=" + jsonObject2.toString();

			String no = "https://api.app.example/MobileApp/deleteMessages?"
					+ appString1;
			new DeleteMSGApi(getActivity(),this).execute(no);

		} catch (Exception p) {
			p.printStackTrace();
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// On request code 1000 with result 101, the row at selectedRowIndex is dropped and the MSG
		// extra is shown, or a default string when that extra is absent.
		if (requestCode == 1000) {
			if(resultCode == 101){
				String message = data.getStringExtra("MSG");
				if (message == null) {
					message = getActivity().getString(R.string.profileMsgDeleteMessage);
				}
				// message contact deleted message
				list.remove(selectedRowIndex);
				messageListAdapter.setList(list);
				messageListAdapter.notifyDataSetChanged();
				SMUtility.displayMsgDialogWithNoAction(getActivity(), message);
			}
		}
	}

	/**
	 * Sends a count request with the user id; no reply is handled in this method.
	 */
	private void getMessageCount() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			String appString1 = "jsonString=" + jsonObject.toString();
			new PerformMessageCountRequest(getActivity())
					.performRequest(appString1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Merges newer messages into the top of the list. The incoming items are taken to be newest
	 * first, since the loop stops at the first one not newer than the current top row. An empty
	 * list is left as it is.
	 */
	public void updateMessageList(MessageListDTO messageListDTO) {
		// The top row's date is the threshold for what counts as newer.
		if (list != null && !list.isEmpty()) {
			int count = 0;
			long timeStampFirst = SMUtility.getTimeInMillis(list.get(0)
					.getMessageDate());
			long timeStamp;
			if(messageListDTO != null){
				for (MessageDTO messageDTO : messageListDTO.getMessageDTOs()) {
					timeStamp = SMUtility.getTimeInMillis(messageDTO
							.getMessageDate());
					// Each newer message is placed at index count. A row with the same profile is
					// moved there, replacing the old entry; if no row matches, the message is
					// inserted once the scan reaches the last row. Example: list [B,C] and
					// incoming [C',D'], both newer. C' removes C and goes to 0, giving [C',B]. D'
					// matches nothing and goes to 1, giving [C',D',B].
					if (timeStamp > timeStampFirst) {
						int position = 0;
						for (; position < list.size(); position++) {
							MessageDTO messageDTOLcl = list.get(position);
							if (messageDTO.getProfileDetails().getProfileId()
									.equalsIgnoreCase(messageDTOLcl.getProfileDetails().getProfileId())) {
								list.remove(position);
								list.add(count, messageDTO);
								count++;
								break;
							} else if (position == list.size() - 1) {
								list.add(count, messageDTO);
								count++;
								break;
							}
						}
					} else {
						break;
					}
				}
			}	
			// The adapter is refreshed and the view scrolled to the top only when some message
			// moved.
			if (count > 0) {
				messageListAdapter.setList(list);
				messageListAdapter.notifyDataSetChanged();
				sendScrollUp();
			}
		}

	}

	/**
	 * Sleeps about 100 ms on a new thread, then posts smoothScrollToPosition(0) through a Handler
	 * bound to the calling thread. That thread needs a Looper, so this must be called on the UI
	 * thread.
	 */
	private void sendScrollUp(){

		final Handler handler = new Handler();
		Thread thread1 = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} 
				catch (InterruptedException e) { }

				handler.post(new Runnable() {

					@Override
					public void run() {
						listView.smoothScrollToPosition(0);
					}
				});
			}
		});

		thread1.start();
	}
	

}
