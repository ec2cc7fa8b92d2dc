/*
 * Drives the login screen: it positions and animates the logo, checks the two input fields, and
 * sends the login or forgot-password request to PerformLoginService or ForgotPasswordService as a
 * "jsonString=" prefixed JSON form value. The form controls start hidden. When the fragment's menu
 * becomes visible, a Timer schedules StartAnimationTask. That task fills the lookup lists in
 * SMUtility from the local database. It then either jumps straight to MainActivity for a user
 * already logged in, or animates the logo and chains ShowLayoutTask to reveal the form. timer1 and
 * translateLogoAnimation are set up here and used later by those tasks.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.services.ForgotPasswordService;
import com.valvito.sm.services.PerformLoginService;
import com.valvito.sm.storage.SMDBHandler;
import com.valvito.sm.ui.TransparentPanel;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FragmentLogin extends Fragment {

	protected int screenWidth;
	protected int screenHeight;
	public boolean popupvisible = false;
	private EditText loginInputBox, passwordInputBox;
	private TextView mRegister, loginBtn, forgotPasswordLbl;
	private ImageView logoImageView;
	private LinearLayout centreLayout, centreLayoutTwo;
	/**
	 * Starting offsets for the logo animation; the y value is first the 35% top margin and is then
	 * replaced by getTop().
	 */
	private float xCurrentPos, yCurrentPos;
	private Animation translateLogoAnimation;
	/**
	 * Shared by setMenuVisibility, which replaces it, and StartAnimationTask, which schedules
	 * ShowLayoutTask on whichever timer is current.
	 */
	private Timer timer1;

	public TransparentPanel popup;
	private LinearLayout dotsLayout;
	public ProgressDialog progressDialog;
	/**
	 * Opened through an ACTION_VIEW intent, so a browser or other external handler shows it rather
	 * than an in-app screen.
	 */
	private final String mRegisterationLink = "https://www.matchmaking-portal.example/matrimonial/registration?origin=mobile";

	public boolean emailValidator(String emailAddress) {

		Pattern pattern;

		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+"
				+ "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(emailAddress);
		// On failure the toast is shown and focus moves to the login id field, even when the text
		// came from the forgot-password dialog.
		if (!matcher.matches()) {
			final Toast tst = Toast.makeText(getActivity(),
					getString(R.string.errEmailIdValidation),
					Toast.LENGTH_SHORT);
			tst.setGravity(Gravity.CENTER, 0, 0);
			tst.show();
			loginInputBox.requestFocus();
		}
		return matcher.matches();
	}

	public boolean email_mnl_validation(String emailAddress) {

		// Any string under 4 characters is rejected before the regex runs; in the dialog "a@b"
		// (length 3) gets only this toast because && stops the second check.
		if (emailAddress.length() < 4) {
			final Toast tst = Toast.makeText(getActivity(),
					getString(R.string.errEmailIdValidation),
					Toast.LENGTH_SHORT);
			tst.setGravity(Gravity.CENTER, 0, 0);
			tst.show();
			loginInputBox.requestFocus();
			return false;
		} else {
			dotsLayout.setVisibility(View.GONE);
			dotsLayout.setVisibility(View.GONE);
			dotsLayout.setVisibility(View.GONE);
			dotsLayout.setVisibility(View.GONE);
			dotsLayout.setVisibility(View.GONE);
			return true;
		}
	}

	/**
	 * Shared by the login button and the keyboard Done action on the password field.
	 */
	public void loginButtonPressedListner() {

		String userId = loginInputBox.getText().toString();
		String password = passwordInputBox.getText().toString();

		JSONObject obj = new JSONObject();
		String prefix = "jsonString=";
		String jsonParam = "";
		// The checks short-circuit, so an empty id shows only its own toast. The id only has to be
		// non-empty here; it is never checked against the email pattern.
		if (userIdValidation(userId) && password_validation(password)) {
			// Saved before the request is sent, so the field is prefilled with this id next time
			// whatever the login result.
			SMSharedPreference.saveUserIdPrefs(userId, getActivity());
			try {
				obj.put("emailId", userId);
				obj.put("password", password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The body is the form field "jsonString=" followed by {"emailId":…,"password":…}.
			jsonParam = prefix + obj.toString();
			PerformLoginService plService = new PerformLoginService(
					getActivity());
			plService.perFormLoginRequest(jsonParam);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.loginform, container, false);
		popup = (TransparentPanel) root.findViewById(R.id.popup_window);
		dotsLayout = (LinearLayout) root.findViewById(R.id.imageholder);
		popup.setVisibility(View.GONE);
		dotsLayout.setVisibility(View.GONE);
		logoImageView = (ImageView) root.findViewById(R.id.imageView1);
		loginBtn = (TextView) root.findViewById(R.id.btnLogin);
		loginInputBox = (EditText) root.findViewById(R.id.email_box);
		passwordInputBox = (EditText) root.findViewById(R.id.password_box);
		forgotPasswordLbl = (TextView) root
				.findViewById(R.id.forgotPasswordLbl);
		mRegister = (TextView) root.findViewById(R.id.mRegister);
		centreLayout = (LinearLayout) root.findViewById(R.id.centreLayout);
		centreLayoutTwo = (LinearLayout) root.findViewById(R.id.centreLayout2);
		// These stay hidden until ShowLayoutTask makes them visible after the logo animation.
		centreLayout.setVisibility(View.INVISIBLE);
		centreLayout.setVisibility(View.INVISIBLE);
		forgotPasswordLbl.setVisibility(View.INVISIBLE);
		mRegister.setVisibility(View.INVISIBLE);
		DisplayMetrics dMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dMetrics);
		screenHeight = dMetrics.heightPixels;
		screenWidth = dMetrics.widthPixels;
		xCurrentPos = logoImageView.getLeft();
		// The logo's top margin is 35% of the screen height, e.g. 672 px on a 1920 px tall
		// display.
		yCurrentPos = screenHeight * 0.35f;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(0, (int) (yCurrentPos), 0, 0);

		logoImageView.setLayoutParams(layoutParams);
		// Read before any layout pass, so the view is not yet positioned; TranslateAnimation
		// values are offsets from wherever layout places the logo.
		yCurrentPos = logoImageView.getTop();
		// Moves the logo up by a quarter of the screen height (480 px on a 1920 px display) over
		// 400 ms, and fillAfter keeps it there afterwards.
		translateLogoAnimation = new TranslateAnimation(xCurrentPos,
				xCurrentPos, yCurrentPos, yCurrentPos - screenHeight * 0.25f);
		translateLogoAnimation.setDuration(400);
		translateLogoAnimation.setFillAfter(true);
		translateLogoAnimation.setFillEnabled(true);
		loginInputBox.setText(SMSharedPreference.getUserIdPrefs(getActivity()));

		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginButtonPressedListner();
			}
		});
		
		passwordInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE){
					loginButtonPressedListner();
					return true;
				}
				return false;
			}
		});

		forgotPasswordLbl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final Context context = getActivity();
				LayoutInflater li = ((Activity) context)
						.getLayoutInflater();
				LinearLayout layout = (LinearLayout) li.inflate(
						R.layout.forgot_password_dialog, null);
				final EditText emailBox = (EditText) layout
						.findViewById(R.id.editText1);

				emailBox.setText(SMSharedPreference
						.getUserIdPrefs(getActivity()));
				// setCancelable(false) means only the two buttons close the dialog; the positive
				// listener is null here and is replaced in onShow.
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.setView(layout)
						.setTitle(R.string.frgtPwd_lbl)
						.setPositiveButton(
								context.getString(R.string.frgtPwd_okBtn), null)
						.setNegativeButton(
								context.getString(R.string.frgtPwd_cancelBtn),
								null).setCancelable(false).create();

				// Replace the positive button's handler so the dialog stays open on invalid input
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface arg0) {
						Button b = dialog
								.getButton(AlertDialog.BUTTON_POSITIVE);
						b.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String email = emailBox.getText().toString();
								JSONObject obj = new JSONObject();
								// The length check runs first, then the regex; each shows its own
								// toast and returns false on bad input.
								if (email_mnl_validation(email)
										&& emailValidator(email)) {
									try {
										obj.put("emailId", email);
									} catch (Exception e) {
										e.printStackTrace();
									}
									String prefix = "jsonString=";
									String jsonParam = prefix + obj.toString();
									ForgotPasswordService fpService = new ForgotPasswordService(
											getActivity());
									// Uses the same "jsonString=" form as login but sends only the
									// emailId key.
									fpService.perFormForgotPasswordRequest(jsonParam);
									dialog.dismiss();
								}
							}
						});
					}
				});

				dialog.show();
			}
		});

		mRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse(mRegisterationLink));
				startActivity(i);
			}
		});
		return root;
	}

	public boolean password_validation(String password) {

		if (password.length() == 0) {
			passwordInputBox.requestFocus();
			final Toast toas = Toast.makeText(getActivity(),
					getString(R.string.errPasswordValidation),
					Toast.LENGTH_SHORT);
			toas.setGravity(Gravity.CENTER, 0, 0);
			toas.show();
			return false;
		} else
			return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Each true call creates a new Timer and starts the sequence again after 100 ms; a false
		// call schedules nothing.
		if (menuVisible) {
			timer1 = new Timer();
			timer1.schedule(new StartAnimationTask(), 100);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Reports the screen label "Login Form" through StaticMethods.GAUpdate and logs a
			// Flurry page view.
			StaticMethods.GAUpdate(getActivity(), "Login Form");
			FlurryAgent.onPageView();
		}
	}

	public boolean userIdValidation(String userId) {
		if (userId.length() == 0) {
			loginInputBox.requestFocus();
			final Toast toas = Toast.makeText(getActivity(),
					getString(R.string.errLoginIdValidation),
					Toast.LENGTH_SHORT);
			toas.setGravity(Gravity.CENTER, 0, 0);
			toas.show();
			return false;
		} else
			return true;
	}

	/**
	 * Runs on the timer thread, so all database and view work is posted to the UI thread;
	 * it does nothing if the fragment is no longer attached when it fires.
	 */
	class StartAnimationTask extends TimerTask {

		@Override
		public void run() {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Creates the database if needed before opening it for the lookup queries
					// below.
					SMDBHandler dbHandler = new SMDBHandler(getActivity());
					dbHandler.createDatabase();
					try {
						dbHandler.open();
						// Each list is queried only while its SMUtility holder is still null, so
						// later runs skip tables that are already loaded.
						if (SMUtility.getHeightList() == null) {
							List list = dbHandler.selectAll(
									"height",
									new String[] { "code", "description" },
									null, null);
							if (list != null) {
								SMUtility
										.setHeightList((ArrayList) list);
							}
						}

						if (SMUtility.getReligionList() == null) {
							// Religion and location pass "rank" as the fourth argument, where the
							// other tables pass null.
							List list = dbHandler.selectAll(
									"religion",
									new String[] { "code", "description" },
									null, "rank");
							if (list != null) {
								SMUtility
										.setReligionList((ArrayList) list);
							}
						}

						if (SMUtility.getLocationList() == null) {
							List list = dbHandler.selectAll(
									"location",
									new String[] { "code", "description" },
									null, "rank");
							if (list != null) {
								SMUtility
										.setLocationList((ArrayList) list);
							}
						}
						if (SMUtility.getMaritalStatusList() == null) {
							List list = dbHandler.selectAll(
									"maritalstatus",
									new String[] { "code", "description" },
									null, null);
							if (list != null) {
								SMUtility
										.setMaritalStatusList((ArrayList) list);
							}
						}

						if (SMUtility.getMotherTongueList() == null) {
							List list = dbHandler.selectAll(
									"mothertongue",
									new String[] { "code", "description" },
									null, null);
							if (list != null) {
								SMUtility
										.setMotherTongueList((ArrayList) list);
							}
						}

						// An exception in any query skips the remaining tables and this close, and
						// is only printed.
						dbHandler.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean isUserLoggedIn = SMSharedPreference
							.getIsUserLoggedInPrefs(getActivity());
					// A logged-in user is sent straight to MainActivity and this activity is
					// finished, so the form is never revealed.
					if (isUserLoggedIn) {
						SMUtility utility = new SMUtility();
						utility.updateLoginTime(getActivity());
						Intent mainIntent = new Intent(getActivity(),
								MainActivity.class);
						startActivity(mainIntent);
						getActivity().finish();
					} else {
						FlurryAgent.onPageView();
						logoImageView.startAnimation(translateLogoAnimation);
						// 700 ms is longer than the 400 ms logo animation, so the form appears
						// after the logo has finished moving.
						timer1.schedule(new ShowLayoutTask(), 700);
					}
				}
			});

		}
	}

	/**
	 * Runs on the timer thread like StartAnimationTask, returns if the fragment is detached, and
	 * reveals the controls hidden in onCreateView on the UI thread.
	 */
	class ShowLayoutTask extends TimerTask {

		@Override
		public void run() {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					centreLayout.setVisibility(View.VISIBLE);
					centreLayoutTwo.setVisibility(View.VISIBLE);
					forgotPasswordLbl.setVisibility(View.VISIBLE);
					mRegister.setVisibility(View.VISIBLE);
				}
			});
		}

	}
}
