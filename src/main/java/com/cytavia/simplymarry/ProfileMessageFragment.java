/*
 * Shows a message thread with another member's profile, where the user types text with emoticons,
 * sends it, or attaches a photo from the camera or gallery. onCreateView reads the fragment
 * arguments and picks one of two modes: conversation mode seeds the avatars and message list from
 * a ConversationDTO, and profile mode builds the user's own avatar from preferences. The messages
 * list is shared with CommentAdapter, and each update method inserts at index 0 and then notifies
 * the adapter. Outgoing text and images go through request objects that receive this fragment. A
 * layout listener tracks the soft keyboard's height so the emoticon popup can open at the same
 * size.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.BaseDTO;
import com.valvito.sm.model.ConversationDTO;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.services.Mobile_VerificationApi;
import com.valvito.sm.services.PerformImageUploadTask;
import com.valvito.sm.services.PerformProfileRequest;
import com.valvito.sm.services.PerformSendChatMessageRequest;
import com.valvito.sm.ui.CommentAdapter;
import com.valvito.sm.ui.EmoticonsGridAdapter;
import com.valvito.sm.ui.EmoticonsPagerAdapter;
import com.valvito.sm.ui.MessageRestrictDialog;
import com.valvito.sm.util.Emoticons;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProfileMessageFragment extends Fragment implements
		EmoticonsGridAdapter.KeyClickListener {

	/**
	 * Holds the thread; its adapter is created at the end of onCreateView.
	 */
	ListView commentList;

	EditText commentBox;

	ImageView picSelectorButton;
	
	ImageView smileyButton;
	
	ImageView postButton;

	SMSharedPreference preferences;

	View rootView;

	Bitmap bitmap;

	Uri outputMediaUri;

	/**
	 * Set from the arguments; only the value "messageFragment" (any case) selects conversation
	 * mode.
	 */
	String sourceOfOrigin;
	
	String userType;

	private static final String IMAGE_DIRECTORY_NAME = "SM";

	/**
	 * Request codes that onActivityResult uses to tell gallery results from camera results.
	 */
	private static final int SELECT_PICTURE_CALLBACK = 9001;
	private static final int CAPTURE_IMAGE_CALLBACK = 9002;

	/**
	 * Null in conversation mode; the click handlers test it to choose their source of verification
	 * status, phone number and gender.
	 */
	ProfileDTO profileDto;

	ConversationDTO conversation;

	/**
	 * Shared by reference with commentAdapter, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	List<MessageDetailDTO> messages;

	CommentAdapter commentAdapter;

	String selfImageUrl;

	String otherUserImageUrl;

	String otherUserProfileId;

	public PopupWindow popupWindow;

	private View popUpView;

	/**
	 * Height given to the emoticon popup and to the spacer under the input row; only values above
	 * 100 px are accepted.
	 */
	private int keyboardHeight;

	/**
	 * Set by the layout listener when the visible frame is more than 100 px shorter than the root
	 * view.
	 */
	private boolean isKeyBoardVisible;

	private LinearLayout emoticonsCover;
	
	boolean isLayoutPending = false;
	
	/**
	 * The previous layout pass's gap between the root view and the visible frame; comparing
	 * against it detects the keyboard closing.
	 */
	int previousKeyboardHeight = 0;

	/**
	 * Control flow depends on the order of setup: the keyboard height is set before
	 * enablePopUpView creates the popup with it, and every listener that touches popupWindow runs
	 * only after this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_message, container, false);
		userType = preferences.getUserTypePrefs(getActivity());
		commentList = (ListView) rootView.findViewById(R.id.commentList);
		commentBox = (EditText) rootView.findViewById(R.id.commentbox);
		postButton = (ImageView) rootView.findViewById(R.id.postbtn);
		picSelectorButton = (ImageView) rootView
				.findViewById(R.id.picSelectorBtn);
		smileyButton = (ImageView) rootView
				.findViewById(R.id.smileySelectionBtn);
		emoticonsCover = (LinearLayout) rootView
				.findViewById(R.id.footer_for_emoticons);
		Emoticons.init(getActivity());
		Bundle extras = getArguments();
		profileDto = (ProfileDTO) getArguments().getSerializable(
				"profileDtoObject");
		sourceOfOrigin = extras.getString("sourceOfOrigin");
		otherUserProfileId = extras.getString("otherUserProfileId");

		// In conversation mode, the avatar URLs are built from the conversation's image paths and
		// the thread starts with its message list.
		if (sourceOfOrigin != null
				&& "messageFragment".equalsIgnoreCase(sourceOfOrigin)) {
			conversation = (ConversationDTO) getArguments().getSerializable(
					"conversationObject");
			selfImageUrl = getProfileUrl(conversation.getSelfImagePath());
			otherUserImageUrl = getProfileUrl(conversation
					.getOtherUserImagePath());
			if (messages == null && conversation != null) {
				messages = conversation.getMessageDetailDTOs();
			}

		} else {
			// In profile mode, the user's avatar is their primary photo thumbnail, or else a
			// placeholder chosen by the gender preference; a gender other than "Male" gets the
			// female image.
			if (preferences.getHasPrimaryPhotoPrefs(getActivity())) {
				selfImageUrl = "http://mobile.example"
						+ "/photos/show/"
						+ preferences.getPhotoIdPrefs(getActivity())
						+ "/thumbnail";
			} else {

				if ("Male".equalsIgnoreCase(preferences
						.getGenderPrefs(getActivity()))) {
					selfImageUrl = "http://mobile.example"
							+ "/images/male_dummy_display.jpg";
				} else {
					selfImageUrl = "http://mobile.example"
							+ "/images/female_dummy_display.jpg";
				}

			}
			otherUserImageUrl = extras
					.getString("otherUserProfileImageUrl");
			otherUserProfileId = extras.getString("otherUserProfileId");
		}
		popUpView = getActivity().getLayoutInflater().inflate(
				R.layout.emoticons_popup, null);
		// Touching the list closes the emoticon popup and hides the keyboard. It returns false, so
		// the list still scrolls.
		commentList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow.isShowing()) {
					smileyButton.setSelected(false);
					popupWindow.dismiss();
				}

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentBox.getWindowToken(), 0);
				return false;
			}
		});
		// This seeds the keyboard height from a dimension resource; the layout listener replaces
		// it once a real keyboard is measured.
		int height = (int) getResources().getDimension(
				R.dimen.keyboard_height);
		changeKeyboardHeight(height);
		smileyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup takes the latest measured height. While the keyboard is up, the spacer
				// is hidden because the keyboard already takes that space; otherwise it is shown
				// at keyboardHeight so the popup does not cover the input row.
				if (!popupWindow.isShowing()) {
					popupWindow.setHeight(keyboardHeight);
					if (isKeyBoardVisible) {
						emoticonsCover.setVisibility(View.GONE);
					} else {
						emoticonsCover.setVisibility(View.VISIBLE);
					}
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} else {
					popupWindow.dismiss();
				}
				
			}
		});

		enablePopUpView();
		checkKeyboardHeight(rootView);

		commentBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The post button is enabled only while the box holds at least one character.
				if (commentBox.getText().length() == 0) {
					postButton.setEnabled(false);
				} else {
					postButton.setEnabled(true);
				}
			}

		});

		commentBox.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's send action only applies the Free-member check. It skips the
				// verification and same-gender checks that the post button makes.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if ("Free".equals(userType)) {
						SMUtility.displayMembershipAlert(getActivity(),
								"Upgrade your profile");
					} else {
						sendMessageRequest();
					}
					return true;
				}

				return false;
			}
		});

		commentBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {

					smileyButton.setSelected(false);
					popupWindow.dismiss();

				}

			}
		});

		postButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Without a profile, verification comes from the conversation's flag, negated;
				// with one, it comes from the profile's needs-verification flag.
				final boolean mobileNotVerifiedStatus;
				if (profileDto == null) {
					mobileNotVerifiedStatus = !conversation
							.isMobileVerified();
				} else {
					mobileNotVerifiedStatus = profileDto
							.isNeedMobileVerification();
				}
				String userGender = preferences
						.getGenderPrefs(getActivity());
				// In conversation mode this stays null, and equalsIgnoreCase(null) returns false,
				// so the same-gender check never blocks there.
				String otherGuestUserGender = profileDto == null ? null
						: profileDto.getUserProfile().getGender();

				// An unverified user gets a dialog prefilled with their number, taken from
				// preferences in conversation mode or from the profile's login user otherwise.
				if (mobileNotVerifiedStatus) {

					final String mobileNumber = profileDto == null ? preferences.getMobileNoPrefs(getActivity())
							: profileDto.getLoginUserDTO().getUserMobile();
					final String countrycode = profileDto == null ? preferences.getCountryCodePrefs(getActivity())
							: profileDto.getLoginUserDTO().getCountryCode();
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.call_verification_view);
					TextView close = (TextView) dialog
							.findViewById(R.id.close_dialog);
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});

					Button search = (Button) dialog
							.findViewById(R.id.search_byid);
					final TextView numberTxt = (TextView) dialog
							.findViewById(R.id.seachid_box);
					numberTxt.setText(mobileNumber);

					search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// A blank number leaves the dialog open. Otherwise the profile id,
							// trimmed number and country code go as JSON in a query parameter to
							// the verification call, and a JSON error is only printed.
							if (!TextUtils.isEmpty(numberTxt.getText()
									.toString().trim())) {
								dialog.dismiss();
								JSONObject mobileVerificationJsonRequest = new JSONObject();
								try {
									mobileVerificationJsonRequest
											.put("currentProfileId",
													preferences
															.getProfileIdPrefs(getActivity()));
									mobileVerificationJsonRequest.put(
											"mobile", numberTxt.getText().toString().trim());
									mobileVerificationJsonRequest.put(
											"country", countrycode);
									String messageJsonString = "jsonString="
											+ mobileVerificationJsonRequest
													.toString();
									String verificationUrl = "http://mobile.example"
											+ "/MobileApp/verifyProfile?"
											+ messageJsonString;

									new Mobile_VerificationApi(
											getActivity())
											.execute(verificationUrl);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					});

					dialog.show();

				} else if (userGender.equalsIgnoreCase(otherGuestUserGender)) {
					Toast.makeText(
							getActivity(),
							"Same Gender cannot exchange message",
							Toast.LENGTH_SHORT).show();
				} else {
					if ("Free".equals(userType)) {
						SMUtility.displayMembershipAlert(getActivity(),
								"Upgrade your profile");
					} else {
						sendMessageRequest();
					}

				}
			}
		});

		// Photo attachments follow the same verification check, then reject Free members, and only
		// then offer camera or gallery.
		picSelectorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean mobileNotVerifiedStatus;
				if (profileDto == null) {
					mobileNotVerifiedStatus = !conversation
							.isMobileVerified();
				} else {
					mobileNotVerifiedStatus = profileDto
							.isNeedMobileVerification();
				}
				if (mobileNotVerifiedStatus) {

					MessageRestrictDialog dialog = new MessageRestrictDialog(
							getActivity(), "msgSendRestrict");
					dialog.setTitle(getString(R.string.msgRestrictTitle));
					dialog.show();

				} else if ("Free".equals(userType)) {
					SMUtility.displayMembershipAlert(getActivity(),
							"Upgrade your profile");
				} else {

					final CharSequence[] items = {
							getString(R.string.cameraLbl),
							getString(R.string.galleryLbl) };

					final AlertDialog.Builder alertdialog = new AlertDialog.Builder(
							getActivity());
					alertdialog.setTitle(getString(R.string.picSelectionLbl));
					alertdialog.setItems(items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Item 0 is the camera. The target file URI is created before
									// launching so that onActivityResult can read it back; it may
									// be null if the folder cannot be made.
									if (which == 0) {
										outputMediaUri = getOutputMediaFileUri();

										CapturePhoto();
									} else {
										OpenImage();
									}

								}
							});
					final AlertDialog addPhotoDialog = alertdialog.create();
					addPhotoDialog.show();
				}
			}
		});

		// If neither the conversation nor an earlier update supplied a list, an empty one is
		// created so that the adapter always gets a non-null list.
		if (messages == null) {
			messages = new ArrayList<MessageDetailDTO>();
		}

		commentAdapter = new CommentAdapter(getActivity(),
				R.layout.comment_list_adapter, messages, preferences
						.getProfileIdPrefs(getActivity()), otherUserProfileId,
				selfImageUrl, otherUserImageUrl);

		commentList.setAdapter(commentAdapter);
		// Posting defers the scroll until the list has been attached and laid out, so the
		// selection of the last item takes effect.
		commentList.post(new Runnable() {
			@Override
			public void run() {
				commentList.setSelection(messages.size() - 1);
			}
		});

		return rootView;
	}

	/**
	 * Values of 100 px or less are ignored, so a small resource value or a closed-keyboard reading
	 * never shrinks the popup or spacer.
	 */
	private void changeKeyboardHeight(int height) {
		if (height > 100) {
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
			emoticonsCover.setLayoutParams(params);
		}
	}

	/**
	 * The keyboard height is the root view's height minus the visible frame's bottom. For example,
	 * a root of 1920 and a bottom of 1100 give 820, which marks the keyboard visible and sets
	 * keyboardHeight to 820. If the next pass gives 0, then 820 − 0 > 50 dismisses the popup.
	 */
	private void checkKeyboardHeight(final View parentLayout) {

		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(r);
						int screenHeight = parentLayout.getRootView()
								.getHeight();
						int heightDifference = screenHeight - (r.bottom);

						// the keyboard was closed, so the emoticon popup goes too
						if (previousKeyboardHeight - heightDifference > 50) {
							popupWindow.dismiss();
						}
						
						previousKeyboardHeight = heightDifference;
						
						// Gaps of 100 px or less, such as one from a status or navigation bar, are
						// treated as no keyboard.
						if (heightDifference > 100) {
							isKeyBoardVisible = true;
							changeKeyboardHeight(heightDifference);
						} else {
							isKeyBoardVisible = false;
						}

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Needs a non-null profileDto. It sends the current and other user ids as a "profileTypeOther"
	 * request and logs an analytics event; a JSON or request error is only printed.
	 */
	private void profileView() {
		JSONObject profileViewJsonRequest = new JSONObject();
		try {
			profileViewJsonRequest.put("currentUserId",
					SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
			profileViewJsonRequest.put("otherUserId",
					profileDto.getUserProfile().getProfileId());
			String messageJsonString = "jsonString="
					+ profileViewJsonRequest.toString();

			PerformProfileRequest async = new PerformProfileRequest(
					getActivity(), "profileTypeOther");
			async.performRequest(messageJsonString);
			FlurryAgent.logEvent("Profile View from Matches I Am Seeking");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Returns a timestamped file for a captured image
	 */

	private static File getOutputMediaFile() {

		// Files go in an "SM" subfolder of the public Pictures directory, which is created on
		// first use. If it cannot be created, the method returns null.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// The name is "IMG_" plus a local timestamp down to seconds, with a .jpg extension.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;

		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");

		return mediaFile;

	}

	/**
	 * The camera app is told to write its full-size image to outputMediaUri. Any launch failure,
	 * such as no camera activity, is silently ignored.
	 */
	public void CapturePhoto() {

		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputMediaUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_CALLBACK);

		} catch (Exception e) {
		}
	}

	/**
	 * Opens the gallery picker for any image type; if no activity handles it, the error is only
	 * printed.
	 */
	public void OpenImage() {
		try {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PICTURE_CALLBACK);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This fragment is passed to the upload task along with the file path and recipient id.
	 */
	public void decodeFileAndSendToServer(String filePath) {
		PerformImageUploadTask task = new PerformImageUploadTask(getActivity(),
				this);
		task.performRequest(filePath, otherUserProfileId);
	}

	public Uri getOutputMediaFileUri() {
		File temp = getOutputMediaFile();
		if (temp != null) {
			return Uri.fromFile(temp);
		} else {
			return null;
		}
	}

	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row's file path. If
	 * the query gives no cursor, it falls back to the URI's own path, and a null URI gives null.
	 */
	public String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return uri.getPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each successful branch resolves a file path the same way: the MediaStore path, else the
		// URI path, else a toast and no upload. Any exception on the way becomes an "Internal
		// error" toast.
		switch (requestCode) {

		case CAPTURE_IMAGE_CALLBACK:

			if (resultCode == Activity.RESULT_OK) {
				// Camera results normally come from the file chosen before launch; only when that
				// URI is null is the returned intent's data used.
				if (outputMediaUri != null) {
					Uri uri = outputMediaUri;
					try {
						String selectedImagePath = uri.getPath();
						String decodeFilePath = getPath(uri);
						if (decodeFilePath == null) {
							if (null != selectedImagePath) {
								decodeFilePath = selectedImagePath;
							} else {
								Toast.makeText(getActivity(),
										getString(R.string.unknownPathMsg),
										Toast.LENGTH_LONG).show();
								decodeFilePath = null;
							}
						}
						if (decodeFilePath != null) {
							decodeFileAndSendToServer(decodeFilePath);
						} else {
							bitmap = null;
						}
					} catch (Exception e) {
						final Toast toast = Toast.makeText(getActivity(),
								"Internal error", Toast.LENGTH_LONG);
						toast.show();
					}

				} else {
					Uri uri = data.getData();
					try {
						String selectedImagePath = uri.getPath();
						String decodeFilePath = getPath(uri);
						if (decodeFilePath == null) {
							if (null != selectedImagePath) {
								decodeFilePath = selectedImagePath;
							} else {
								Toast.makeText(getActivity(),
										getString(R.string.unknownPathMsg),
										Toast.LENGTH_LONG).show();
								decodeFilePath = null;
							}
						}
						if (decodeFilePath != null) {
							decodeFileAndSendToServer(decodeFilePath);
						} else {
							bitmap = null;
						}
					} catch (Exception e) {
						final Toast toast = Toast.makeText(getActivity(),
								"Internal error", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} else {
				Toast toast = Toast.makeText(getActivity(),
						getString(R.string.picNotTakenMsg), Toast.LENGTH_SHORT);
				toast.show();

			}
			break;
		// A cancelled gallery pick does nothing, unlike a cancelled camera capture, which shows a
		// toast.
		case SELECT_PICTURE_CALLBACK:

			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				try {
					String selectedImagePath = uri.getPath();
					String decodeFilePath = getPath(uri);
					if (decodeFilePath == null) {
						if (null != selectedImagePath) {
							decodeFilePath = selectedImagePath;
						} else {
							Toast.makeText(getActivity(),
									getString(R.string.unknownPathMsg),
									Toast.LENGTH_LONG).show();
							decodeFilePath = null;
						}
					}
					if (decodeFilePath != null) {
						decodeFileAndSendToServer(decodeFilePath);
					} else {
						bitmap = null;
					}
				} catch (Exception e) {
					final Toast toast = Toast.makeText(getActivity(),
							"Internal error", Toast.LENGTH_LONG);
					toast.show();
				}
			}
			break;
		}
	}

	/**
	 * Inline emoticon image spans are removed first, so toString yields each emoticon's text
	 * pattern. The text is captured before getSmiledText runs on the same editable.
	 */
	public void sendMessageRequest() {
		Editable commentContent = commentBox.getEditableText();

		ImageSpan[] spans = commentContent.getSpans(0,
				commentContent.length(), ImageSpan.class);

		for (ImageSpan span : spans) {
			int start = commentContent.getSpanStart(span);
			int end = commentContent.getSpanEnd(span);
			if (start < commentContent.length() && end > 0) {
				commentContent.removeSpan(span);
			}
		}

		String message = commentContent.toString();

		Emoticons.getInstance().getSmiledText(getActivity(), commentContent);

		// Whitespace-only input is rejected with a toast and no request.
		if (message.trim().length() < 1) {
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.msgEmptyErr), Toast.LENGTH_SHORT)
					.show();

		} else {
			// The JSON has fixed id and parentId of "0" and type "MESG". A failed put is only
			// printed, and the request is still sent.
			JSONObject sendMessageJsonRequest = new JSONObject();
			try {
				sendMessageJsonRequest.put("indiaTimesId",
						SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
				sendMessageJsonRequest.put("id", "0");
				sendMessageJsonRequest.put("parentId", "0");
				sendMessageJsonRequest.put("toProfile", otherUserProfileId);
				sendMessageJsonRequest.put("msgText", message);
				sendMessageJsonRequest.put("msgType", "MESG");
				sendMessageJsonRequest.put("status", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			String messageJsonString = "jsonString="
					+ sendMessageJsonRequest.toString();

			PerformSendChatMessageRequest async = new PerformSendChatMessageRequest(
					getActivity(), this);
			async.performRequest(messageJsonString);
			FlurryAgent.logEvent("Message Sent from Other User Profile");

		}
	}

	/**
	 * New messages go in at index 0, not at the end.
	 */
	public void updateConversationList(MessageDetailDTO messageDetailDTO) {

		if (messages == null) {
			messages = new ArrayList<MessageDetailDTO>();
		}

		messages.add(0, messageDetailDTO);
		commentAdapter.notifyDataSetChanged();

	}

	/**
	 * The local image path is prefixed with "M:" and marked to show from local storage. The text
	 * and message id are left empty.
	 */
	public void updateImageSendMessageResponse(String filePath) {

		MessageDetailDTO messageDetailDTO = new MessageDetailDTO();
		String imagePath = "M:" + filePath;
		messageDetailDTO.setMessageText("");
		messageDetailDTO.setMessageDate(SMUtility.chatCurrentTime());
		messageDetailDTO.setAttachmentPath(imagePath);
		messageDetailDTO.setShowImageFromLocal(true);
		messageDetailDTO.setMesssageId("");
		if (messages == null) {
			messages = new ArrayList<MessageDetailDTO>();
		}

		messages.add(0, messageDetailDTO);
		commentAdapter.notifyDataSetChanged();

	}

	public void updateSendMessageResponse(BaseDTO baseDTO) {
		// Only status "0" counts as sent. The displayed text is read from the box when the
		// response arrives, and the box is cleared afterwards.
		if ("0".equalsIgnoreCase(baseDTO.getStatus())) {
			MessageDetailDTO messageDetailDTO = new MessageDetailDTO();
			messageDetailDTO.setMessageText(commentBox.getText().toString());
			messageDetailDTO.setMessageDate(SMUtility.chatCurrentTime());
			if (messages == null) {
				messages = new ArrayList<MessageDetailDTO>();
			}

			messages.add(0, messageDetailDTO);
			commentAdapter.notifyDataSetChanged();
			commentBox.setText("");
		} else {
			Toast.makeText(getActivity(),
					"Could not send at this time, try again later",
					Toast.LENGTH_LONG).show();
		}

	}

	public void updateUIWithNewMessage(MessageDetailDTO messageDetailDTO) {
		updateConversationList(messageDetailDTO);
	}

	/**
	 * Prefixes the image host to the path, and appends ".jpg" when the path has no extension. For
	 * example, "/p/123" becomes "/p/123.jpg", while "/p/123.png" is kept. A dot at index 0 does
	 * not count as an extension, and a null path gives "".
	 */
	public String getProfileUrl(String profileImageUrl) {
		String targetUrl = "";
		if (profileImageUrl != null) {
			String fileExtension = "";
			if (profileImageUrl.lastIndexOf(".") > 0) {
				fileExtension = profileImageUrl.substring(profileImageUrl
						.lastIndexOf("."));
			}
			targetUrl = "http://mobile.example";
			// paths without an extension are served as .jpg
			if ("".equalsIgnoreCase(fileExtension)) {
				if (!".jpg".equalsIgnoreCase(fileExtension)
						&& !".jpeg".equalsIgnoreCase(fileExtension)
						&& !".png".equalsIgnoreCase(fileExtension)) {
					profileImageUrl = profileImageUrl + ".jpg";
				}
			}
			targetUrl = targetUrl + profileImageUrl;
		}
		return targetUrl;
	}

	private void enablePopUpView() {

		ViewPager emoticonviewPager = (ViewPager) popUpView
				.findViewById(R.id.emoticons_pager);
		// Keeps three pages on each side alive while swiping.
		emoticonviewPager.setOffscreenPageLimit(3);
		ArrayList<Integer> staticdata = Emoticons.getInstance().getPathList();
		EmoticonsPagerAdapter emoticonspagerAdapter = new EmoticonsPagerAdapter(
				getActivity(), staticdata, this);
		emoticonviewPager.setAdapter(emoticonspagerAdapter);
		// The popup is created at keyboardHeight and is not focusable, so the text box keeps input
		// focus while emoticons are picked.
		popupWindow = new PopupWindow(popUpView,
				LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight, false);

		TextView backspace = (TextView) popUpView.findViewById(R.id.back);

		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back key sends a single key-down delete event to the text box, which removes
				// the character or emoticon span before the cursor.
				KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0,
						0, 0, 0, 6);
				commentBox.dispatchKeyEvent(event);
			}
		});
		// Any dismissal, whether by tap, keyboard close or toggle, hides the spacer, so the input
		// row drops back down.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				emoticonsCover.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The index serves as both the lookup key for the emoticon's text pattern and the drawable
	 * resource for the image span. The span covers the whole pattern and is inserted at the
	 * cursor.
	 */
	@Override
	public void keyClickedIndex(int index) {
		String command = Emoticons.getInstance().getStringPatternForDrawable(
				index);
		SpannableString spannable = new SpannableString(command);
		spannable.setSpan(new ImageSpan(getActivity(), index), 0,
				command.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		int cursorPosition = commentBox.getSelectionStart();

		commentBox.getText().insert(cursorPosition, spannable);
	}

}
