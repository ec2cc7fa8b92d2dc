/*
 * Drives the app's entry screen: a walkthrough pager with dot indicators inside a popup, then an
 * animated logo and a login form revealed by timers. Timer tasks run on background threads and
 * post every UI change through runOnUiThread. timer1 runs the lookup-list load, the logged-in
 * check and the form reveal in sequence, while timerWalkT shows the walkthrough popup. Closing
 * that popup, by the cross button or the back key, starts the same sequence. Login and
 * forgot-password input is checked locally, sent as "jsonString=" plus a JSON object to service
 * classes, and a saved logged-in flag instead opens MainActivity, passing on any deep-link path
 * prefix.
 */
package com.cytavia.simplymarry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.valvito.sm.services.ForgotPasswordService;
import com.valvito.sm.services.PerformLoginService;
import com.valvito.sm.storage.SMDBHandler;
import com.valvito.sm.ui.TabsPagerAdapter;
import com.valvito.sm.ui.TransparentPanel;
import com.valvito.sm.util.CustomViewPager;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginFormActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Walkthrough pager; its setPagingEnabled is switched off once the last page is reached, so
	 * the user stays there.
	 */
	private CustomViewPager viewPager;
	private LinearLayout imageHolder;
	private TabsPagerAdapter mAdapter;
	/**
	 * One indicator per walkthrough image, indexed by page position; the selected page's dot uses
	 * graydot and the rest reddot.
	 */
	ImageView dotViews[];
	
	public static String mRegisterationLink = "https://www.matrimony-portal.example/matrimonial/registration?origin=mobile";
		
	private ImageView logoImageView;
	private TextView takeATour;
	private TextView loginBtn;
	private TextView forgotPasswordLbl;
	private TextView mRegister;
	private EditText loginInputBox;
	private EditText passwordInputBox;	
	/**
	 * Runs the form sequence; a new Timer replaces it each time that sequence starts, and
	 * StartAnimationTask reuses it to schedule ShowLayoutTask.
	 */
	private Timer timer1;
		
	private LinearLayout centreLayout;
    private LinearLayout centreLayoutTwo;

	
	private Animation translateLogoAnimation;
	/**
	 * Start coordinates of the logo translation; yCurrentPos first holds a top margin of 35% of
	 * the screen height, then the logo's top.
	 */
	private float xCurrentPos,yCurrentPos;
	protected int screenWidth;
	protected int screenHeight;

	public TransparentPanel popup; 
	private TextView popupCross;
	
	EditText forgotEmailBox;
	
	public ProgressDialog progressDialog;

	private TextView popupRegister;
	
	private Timer timerWalkT;
	private String pathPrefix;
	/**
	 * True while the walkthrough popup is shown; the back key reads it to choose between closing
	 * the popup and finishing the activity.
	 */
	public boolean popupvisible = false;
	
	/**
	 * Number of dot indicators; initDotViews fills exactly four slots by fixed ids, so another
	 * count needs matching views and lookups.
	 */
	private int WALK_IM_COUNT = 4;

	/**
	 * Set in onCreate when the launching intent carries a URI; pathPrefix then holds its first
	 * path segment for MainActivity.
	 */
	private boolean fromURI = false;
	/**
	 * Pager state: currentPage mirrors the last selected page, atLastPage marks reaching the
	 * adapter's final page, and walkCompleted latches once the user settles there.
	 */
	boolean walkCompleted = false;
	int currentPage = 0;
	boolean atLastPage = false;

	private void checkPermissions() {
		SMUtility.askPermissions(LoginFormActivity.this);
	}

	
	
	/*UI HANDLER*/
	class StartAnimationTask extends TimerTask {
		@Override
		public void run() {
			// timer1 fires this on its background thread, so all work is posted to the UI thread.
			// Each lookup list from the local database is cached in SMUtility only if not loaded
			// yet, so later runs skip the queries. On any database exception the trace is printed
			// and the remaining lists are skipped, but the login check below still runs because it
			// sits outside the try.
			runOnUiThread(new Runnable() {
				public void run() {
					
					SMDBHandler dL = new SMDBHandler(LoginFormActivity.this);
					dL.createDatabase();
					try {
						dL.open();
						if(SMUtility.getHeightList() == null)
						{
							List lst = dL.selectAll("height", new String[] { "code", "description" }, null, null);				
							if(lst != null)
								SMUtility.setHeightList((ArrayList)lst);			
						}
						if(SMUtility.getReligionList()==null)
						{
							// Religion and location rows are requested ordered by rank; height,
							// marital status and mother tongue pass null there.
							List lst = dL.selectAll("religion", new String[] { "code", "description" }, null, "rank");			
							if(lst != null)
								SMUtility.setReligionList((ArrayList)lst);
						}
						if(SMUtility.getLocationList()==null)
						{
							List lst = dL.selectAll("location", new String[] { "code", "description" }, null, "rank");				
							if(lst != null)
								SMUtility.setLocationList((ArrayList)lst);
						}
						
						if(SMUtility.getMaritalStatusList()==null)
						{
							List lst = dL.selectAll("maritalstatus", new String[] { "code", "description" }, null, null);		
							if(lst != null)
								SMUtility.setMaritalStatusList((ArrayList)lst);
						}
						if(SMUtility.getMotherTongueList()==null)
						{
							List lst = dL.selectAll("mothertongue", new String[] { "code", "description" }, null, null);		
							if(lst != null)
								SMUtility.setMotherTongueList((ArrayList)lst);			      
						}
						dL.close();			         
					} catch (Exception e) {
						e.printStackTrace();
					}
						// if user is already logged in
						if(SMSharedPreference.getIsUserLoggedInPrefs(LoginFormActivity.this))
						{
							// A saved logged-in flag skips the form entirely; the login time is
							// refreshed only when the phone-state permission is granted, and
							// finish keeps back from returning here.
							if(SMUtility.checkPermissionPhoneState(LoginFormActivity.this)){
								new SMUtility().updateLoginTime(LoginFormActivity.this);
							}
							Intent in = new Intent(LoginFormActivity.this,MainActivity.class);
							if(fromURI)
							{
								in.putExtra("fromURI",true);
								in.putExtra("PATH_PREFIX", pathPrefix);
							}
							startActivity(in);
							LoginFormActivity.this.finish();
						}else{
							// Not logged in: record the page view, slide the logo up, and reveal
							// the form 700 ms later, just after the 600 ms animation ends.
							StaticMethods.GAUpdate(LoginFormActivity.this, "Login Form");							
							FlurryAgent.onPageView();							
							logoImageView.startAnimation(translateLogoAnimation);						
							timer1.schedule(new ShowLayoutTask(),700);						
						}					
				}
			});
		}		
	}
	
	
	class StartSplashInWalk extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
						// Shows the walkthrough popup; popupvisible lets the back key close it
						// instead of finishing.
						popup.setVisibility(View.VISIBLE);
						popupvisible=true;
				}
			});
		}
		
	}	 

	class ShowLayoutTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// Reveals the views onCreate set INVISIBLE; those views kept their layout
					// space, so the screen does not shift when they appear.
					centreLayout.setVisibility(View.VISIBLE);
					centreLayoutTwo.setVisibility(View.VISIBLE);
					forgotPasswordLbl.setVisibility(View.VISIBLE);
				    mRegister.setVisibility(View.VISIBLE);
				}
			});
		}	
	}
	
	/*UI HANDLER CLASS ENDS*/
	
	/*Get  advertising id and save it*/
	public static void getAid(final Context context){
		// Reads the Google Play advertising id off the main thread and stores it in shared
		// preferences on completion. If a lookup exception leaves adInfo null, the
		// NullPointerException is caught and null is what gets saved.
		new AsyncTask<Void, Void, String>(){
			String advertisingId;
			@Override
			protected String doInBackground(Void... params) {
				AdvertisingIdClient.Info adInfo = null;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try{
					advertisingId = adInfo.getId();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				return advertisingId;
			}

			@Override
			protected void onPostExecute(String aid) {
				saveAdvertisingId(aid);
			}
			
			protected void saveAdvertisingId(String aid) {
				SMSharedPreference.saveAidPrefs(aid, context);
			}
		}.execute();
	}
	/*Get advertising id ends*/
	
	private void initDotViews(Activity activity)
	{		
		// The array length comes from WALK_IM_COUNT, but the four slots are filled with fixed ids;
		// the first dot starts gray to mark page 0 as current.
		dotViews = new ImageView[WALK_IM_COUNT];
		dotViews[0] = (ImageView) findViewById(R.id.dots1);
		dotViews[1] = (ImageView) findViewById(R.id.dots2);
		dotViews[2] = (ImageView) findViewById(R.id.dots3);
		dotViews[3] = (ImageView) findViewById(R.id.dots4);
		
		dotViews[0].setImageResource(R.drawable.graydot);
	}

	private void initialiseAnimation(){
		// Reads the screen size to place the logo, then builds an animation that raises it by 35%
		// of the screen height; on a 1920-pixel-tall screen that is 672 pixels.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		xCurrentPos = logoImageView.getLeft();
		yCurrentPos = screenHeight * 0.35F; 

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(0, (int)yCurrentPos,0, 0);
		logoImageView.setLayoutParams(layoutParams);
		// The margin value is replaced by the view's current top, which becomes the start of the
		// animation; the end is that top minus the same 35%.
		this.yCurrentPos = logoImageView.getTop();

		translateLogoAnimation = new TranslateAnimation(Animation.ABSOLUTE,xCurrentPos,Animation.ABSOLUTE,xCurrentPos,Animation.ABSOLUTE,yCurrentPos,Animation.ABSOLUTE,
				this.yCurrentPos - screenHeight * 0.35F);
		translateLogoAnimation.setDuration(600);
		// Fill-after keeps the logo at its raised position once the animation ends instead of
		// snapping back.
		translateLogoAnimation.setFillAfter(true);
		translateLogoAnimation.setFillEnabled(true);
		String walkThrough = SMSharedPreference.getWTStatus(this);
		// A stored status of done_version8 starts the form sequence after one second. Otherwise
		// the status is stored now and the walkthrough popup appears after 800 ms, and the form
		// sequence waits until the popup is closed.
		if(walkThrough.equals("done_version8"))
		{
			timer1 = new Timer();
			timer1.schedule(new StartAnimationTask(), 1000);
		}
		else
	    {
			SMSharedPreference.setWTDone("done_version8", this);
			
			// Show the walkthrough splash while the walkthrough status is not yet "done_version8"
			timerWalkT = new Timer();
			timerWalkT.schedule(new StartSplashInWalk(), 800);			
		}
	}
	
	//********************** Validating EmailId *********************
	public boolean emailValidator(String loginId)
	{
		Pattern pattern;
		Matcher matcher,matcher1;
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		String EMAIL_PATTERN_NO_AT = "^[a-zA-Z0-9_]*$";
		
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(loginId);
		
		pattern = Pattern.compile(EMAIL_PATTERN_NO_AT);
		matcher1 = pattern.matcher(loginId);
		
		if(!(matcher.matches()||matcher1.matches()))
		{
			Toast toast = Toast.makeText(LoginFormActivity.this,getString(R.string.errEmailIdValidation), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			loginInputBox.requestFocus();
	    	return false;
		}
	    return true;
	}
	
	//********************** Validating EmailId or mnl ******************
	public boolean email_mnl_validation(String loginId)
	{
		// Rejects ids shorter than four characters, so abc fails with the email error toast while
		// abcd goes on to emailValidator.
		if(loginId.length() < 4)
		{
			Toast toast = Toast.makeText(LoginFormActivity.this,getString(R.string.errEmailIdValidation), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			loginInputBox.requestFocus();
			return false;
		}
		return true;
	}
	//********************** Validating Password BOX **********************
	public boolean password_validation(String password)
	{
		// Only an empty password is rejected; any non-empty value passes.
		if(password.length() == 0)
		{
			passwordInputBox.requestFocus();
			Toast toast = Toast.makeText(LoginFormActivity.this,getString(R.string.errPasswordValidation), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    	
			return false;
		}

		return true;
	}
	//		Validating Login BOX 
	public boolean userIdValidation(String loginBoxValue)
	{

		// Same empty check for the login field, with its own error message.
		if(loginBoxValue.length() == 0)
		{
			loginInputBox.requestFocus();
			Toast toast = Toast.makeText(LoginFormActivity.this,getString(R.string.errLoginIdValidation), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			return false;
		}

		return true;
	}

	public void loginButtonPressedListner()
	{
		String loginBoxValue = loginInputBox.getText().toString();
		String passwordBoxValue = passwordInputBox.getText().toString();

		PerformLoginService perFormLoginService;
		JSONObject jsonObject = new JSONObject();
		// Because of &&, the password is checked only when the id is non-empty, so each press
		// shows at most one error toast.
		boolean isUserIdValidationPassed = userIdValidation(loginBoxValue) && password_validation(passwordBoxValue);

		if(isUserIdValidationPassed)
		{		 
			// The id is saved before the request, so the login field is prefilled next time even
			// if this login fails.
			SMSharedPreference.saveUserIdPrefs(loginBoxValue, this);
			try 
			{  	
				jsonObject.put("emailId", loginBoxValue);
				jsonObject.put("password", passwordBoxValue);
			} 
			catch (Exception e) 
			{	
				e.printStackTrace();
			}

			String jsonString = "jsonString=" + jsonObject.toString();
			perFormLoginService = new PerformLoginService(this);
			perFormLoginService.perFormLoginRequest(jsonString);
		}
	}	

	@Override
	public void onBackPressed() {
		// Relaunches this activity; CLEAR_TOP finishes any activities above an existing instance
		// in its task.
		Intent homeAct = new Intent(LoginFormActivity.this,LoginFormActivity.class);
    	homeAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(homeAct);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		StaticMethods.GASessionTracker(LoginFormActivity.this, "Splash Screen");
		
		checkPermissions();

		Intent intent = getIntent();
		intent.getAction();
		Uri data = intent.getData();

//		Handle DeepLinks		
		if (data != null)
		{
			String[] paths = data.toString().split("/");
			pathPrefix = paths[3];  
			fromURI = true;
		}
		
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.loginform);
		FlurryAgent.onPageView();
		
		// Preference helpers get the application context, which outlives this activity.
		SMSharedPreference.applicationContext = LoginFormActivity.this.getApplicationContext();
		
		popup = (TransparentPanel)findViewById(R.id.popup_window);
		popupCross = (TextView)findViewById(R.id.popup_cross);		
		popupRegister = (TextView)findViewById(R.id.popup_register);

		/*Walk through*/
		imageHolder = (LinearLayout) findViewById(R.id.imageholder);
		// The dot strip starts visible and the popup hidden; initialiseAnimation decides whether
		// the popup is shown.
		imageHolder.setVisibility(View.VISIBLE);
		popup.setVisibility(View.GONE);
		
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		initDotViews(this);
		
		logoImageView = (ImageView) findViewById(R.id.imageView1);
		loginBtn=(TextView)findViewById(R.id.btnLogin);
		takeATour=(TextView)findViewById(R.id.btnTakeATour);
		loginInputBox=(EditText) findViewById(R.id.email_box);
		passwordInputBox=(EditText) findViewById(R.id.password_box);
		forgotPasswordLbl = (TextView) findViewById(R.id.forgotPasswordLbl);
		mRegister = (TextView) findViewById(R.id.mRegister);
		
		centreLayout = (LinearLayout) findViewById(R.id.centreLayout);
		centreLayoutTwo = (LinearLayout) findViewById(R.id.centreLayout2);

		// Hidden until ShowLayoutTask runs; this has to happen before initialiseAnimation
		// schedules that task.
		centreLayout.setVisibility(View.INVISIBLE);
		centreLayoutTwo.setVisibility(View.INVISIBLE);
		forgotPasswordLbl.setVisibility(View.INVISIBLE);
		mRegister.setVisibility(View.INVISIBLE);
		initialiseAnimation();
		
		loginInputBox.setText(SMSharedPreference.getUserIdPrefs(this));

		loginBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Login goes ahead only when the phone-state permission is granted; otherwise the
				// tap does nothing.
				if(SMUtility.checkPermissionPhoneState(LoginFormActivity.this)){
					getAid(LoginFormActivity.this);		// get and save advertising id
					loginButtonPressedListner();
				}
			}
		});
		
		takeATour.setOnClickListener(new OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				// Reset the walkthrough status and show the walkthrough splash again
				SMSharedPreference.setWTDone("", LoginFormActivity.this);
				SMSharedPreference.setWTDone("done_version8", LoginFormActivity.this);
				// The stored status ends as done_version8, so a later launch skips the
				// walkthrough; the popup appears after 800 ms.
				timerWalkT = new Timer();
				timerWalkT.schedule(new StartSplashInWalk(), 800);
			}
		});		
		
		loginInputBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					// Hides the keyboard when the login field loses focus.
					InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		});	
		
		passwordInputBox.setOnEditorActionListener(
			new TextView.OnEditorActionListener() {
			  public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
			    // Action id 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's done key submits
			    // the same way as the login button.
			    if (actionId == 6) {
			    	if(SMUtility.checkPermissionPhoneState(LoginFormActivity.this)){
			    	getAid(LoginFormActivity.this); 		// get and save advertising id
					loginButtonPressedListner();
			    	}
			      return true;
			    }
			    return false;
			  }
			});	 
		
		forgotPasswordLbl.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("InflateParams")
			public void onClick(View v) {

				final Context context = (Activity) LoginFormActivity.this;
				// Each tap inflates a fresh dialog layout, prefilled with the saved user id.
				final LinearLayout forgotpasswordLayout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
				forgotEmailBox = (EditText) forgotpasswordLayout.findViewById(R.id.editText1);
				forgotEmailBox.setText(SMSharedPreference.getUserIdPrefs(LoginFormActivity.this));
				
				final AlertDialog dialog = new AlertDialog.Builder(context).setView(forgotpasswordLayout).setTitle(R.string.frgtPwd_lbl)
						.setPositiveButton(context.getString(R.string.frgtPwd_okBtn), null)
						.setNegativeButton(context.getString(R.string.frgtPwd_cancelBtn), null)
						.setCancelable(false)
						.create(); 
				
		        // The OK button's listener is attached after show and replaces the builder's
		        // auto-dismiss, so the dialog stays open while input fails and closes only after a
		        // request is sent.
		        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

		            @Override
		            public void onShow(DialogInterface dialogInterface) {

		                Button okButton =dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		                okButton.setOnClickListener(new View.OnClickListener() {

		                    @Override
		                    public void onClick(View view) {
		                    	String enteredEamil = forgotEmailBox.getText().toString();
		                    	JSONObject jsonObject = new JSONObject();	
		                    	// && stops at the first failed check, so only one toast shows.
		                    	if(email_mnl_validation(enteredEamil) && emailValidator(enteredEamil)){
			                    	ForgotPasswordService forgotpwdservice;
				                    try 
				                    {  	
				                    	jsonObject.put("emailId", enteredEamil);
				                    }
				                    catch (Exception e) {e.printStackTrace();}
				                    
				                    String jsonString = "jsonString=" + jsonObject.toString();
				                    forgotpwdservice = new ForgotPasswordService(LoginFormActivity.this);
				                    forgotpwdservice.perFormForgotPasswordRequest(jsonString); 
			    					dialog.dismiss();
		                    	}
		                    }
		                });
		            }
		        });
				dialog.show();
			}
		});
		
		mRegister.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.logEvent("Registration Button From Login Screen");
				Intent in = new Intent(LoginFormActivity.this,NewRegistration.class);
				startActivity(in);
			}
		});
		
		popupCross.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Closing the popup starts the same one-second form sequence a returning user
				// gets.
				popup.setVisibility(View.GONE);
				popupvisible=false;
				timer1 = new Timer();
				timer1.schedule(new StartAnimationTask(), 1000);
			}
		});
		
		popupRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LoginFormActivity.this,NewRegistration.class);
				startActivity(in);
			}
		});
		
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), 5); 
		viewPager.setAdapter(mAdapter);
				
		// The activity itself receives the page callbacks that update the dots and the walkthrough
		// state.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		//Handle the back-button for the activity

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{

			// An open walkthrough popup takes the back key: it is closed and the form sequence
			// starts, as with the cross button.
			if(popupvisible)
			{
				popup.setVisibility(View.GONE);
				popupvisible=false;
				timer1 = new Timer();
				timer1.schedule(new StartAnimationTask(), 1000);
				return true;
			}
			
			// Otherwise back finishes the activity; returning true keeps the default back handling
			// from running.
			this.finish();

			// Return true to say we handled this one  
			return true;
		}

		// Propagate all other events normally (i.e. volume, home, search, etc)
		return super.onKeyDown (keyCode, event);  
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
			// Runs on each scroll state change; once currentPage is the adapter's last index, the
			// dots are hidden and swiping is locked.
			int lastPosition=mAdapter.getCount()-1;
			if(currentPage==lastPosition)
			{
				imageHolder.setVisibility(View.GONE);
				atLastPage = true;
				viewPager.setPagingEnabled(false);
				popupvisible=false;
			}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

		// From position WALK_IM_COUNT onward, the dots are hidden once the drag passes 60% of the
		// page width.
		if((currentPage>=WALK_IM_COUNT)&&(positionOffset>0.60))
		{
			imageHolder.setVisibility(View.GONE);
		}

		// Scrolling at the last page latches walkCompleted, and after that each scroll keeps the
		// dots hidden; until then each scroll clears atLastPage.
		if((atLastPage)&&(position==currentPage))
		{
			if(!walkCompleted){
			    atLastPage = false;
				walkCompleted = true;
				imageHolder.setVisibility(View.GONE);
			}
		}
		if(walkCompleted)
		{
			imageHolder.setVisibility(View.GONE);
		}
		else
			atLastPage=false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {

		// The current page's dot turns gray and the others red; a position of 4 or more matches no
		// dot, so all four stay red.
		for(int j=0;j<WALK_IM_COUNT;j++){
			if (j==position){
				dotViews[j].setImageResource(R.drawable.graydot);
			}
			else
				dotViews[j].setImageResource(R.drawable.reddot);
		}
		
		currentPage=position;	

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Flurry sessions open here and close in onStop, so they span the time the activity is
		// visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Touches that no child view consumes reach here and close the keyboard before normal
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		EditText loginInput = (EditText)findViewById(R.id.email_box);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(loginInput.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
