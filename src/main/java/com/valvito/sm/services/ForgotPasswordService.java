/*
 * Drives the forgot-password flow from a screen. perFormForgotPasswordRequest checks connectivity,
 * shows a progress dialog and starts ForgotPasswordTask, whose background step calls
 * ForgotPasswordSeeker and stores the parsed DTO in the shared forgotPasswordDTO field. When the
 * task ends, the dialog is dismissed and one message dialog is chosen from the recorded exception
 * or the DTO's status. The fields are written on the background thread and read on the UI thread,
 * relying on AsyncTask running doInBackground before onPostExecute.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ForgotPasswordDTO;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.LoginFormActivity;
import com.cytavia.simplymarry.R;

import java.net.ConnectException;

import org.json.JSONException;

public class ForgotPasswordService
{

    /**
     * Filled by the background task and read when the result is shown; it keeps its last value
     * between requests.
     */
    public ForgotPasswordDTO forgotPasswordDTO = null;
    Activity                 activity;
    public ProgressDialog    progressDialog;
    private ForgotPasswordSeeker forgotPasswordSeeker = new ForgotPasswordSeeker();
	
    
    public ForgotPasswordService(LoginFormActivity paramContext)
    {
        activity = paramContext;
    }
    
  
    
    public ForgotPasswordService(Activity paramContext)
    {
        activity = paramContext;
    }    
    
    public void perFormForgotPasswordRequest(String paramForgotPasswordRequestString)
    {
    	
        // Without a network no task starts, so only the no-connection dialog appears.
        if (SMUtility.isNetworkAvailable(activity)) {
        	progressDialog = ProgressDialog.show( activity, activity.getString(R.string.msg_loading), activity.getString(R.string.msg_plz_wait), true, true);
            progressDialog.show();            
            new ForgotPasswordTask().execute(paramForgotPasswordRequestString);
    	}
        else {
        	
        	SMUtility.displayNoInternetConnectionDialog(activity);
        }
        
    }
    
    
    
    private class ForgotPasswordTask extends AsyncTask<String, Void, String> {

    	/**
    	 * Records why the background step failed; the result handler checks it first and, when it
    	 * is set, shows an error instead of reading the DTO.
    	 */
    	private Exception mException = null;

    	@Override
    	protected String doInBackground(String... paramArrayOfStrings)
    	{
    		String result = fetchForgotPasswordStatus(paramArrayOfStrings);

    		return result;
    	}

    	protected String fetchForgotPasswordStatus(String... paramArrayOfStrings)
    	{
    		String forgotPasswordJsonString = paramArrayOfStrings[0];
    		try
    		{

    			// the seeker performs the actual forgot password request
    			ForgotPasswordService.this.forgotPasswordDTO = forgotPasswordSeeker.retrieveForgotPasswordResponse(forgotPasswordJsonString, activity);
                // The returned status becomes the task result; a null DTO from the seeker raises
                // NullPointerException here, which the general catch below records.
                return ForgotPasswordService.this.forgotPasswordDTO.getStatus();
    		}
    		catch (ConnectException objConnectException)
    		{
    			objConnectException.printStackTrace();
    			mException = objConnectException;
    		}
    		catch (JSONException objJSONException)
    		{
    			objJSONException.printStackTrace();
    			mException = objJSONException;
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    			mException = e;
    		}
    		return null;
    	}

    	protected void showForgotPasswordResult(String paramObjForgotPasswordResponse)
    	{

    		// onPostExecute already runs on the UI thread, so runOnUiThread executes this Runnable
    		// at once.
    		activity.runOnUiThread(new Runnable() {

    			public void run()
    			{
    				if (progressDialog != null) {
    					progressDialog.dismiss();
    					progressDialog = null;
    				}

    				// Only ConnectException and JSONException get a dialog; any other recorded
    				// exception returns with no message at all.
    				if (mException != null) {

    					if (mException instanceof ConnectException) {
    						SMUtility.displayServerUnreachableDialog(activity);
    					}
    					else if (mException instanceof JSONException) {
    						SMUtility.displayJsonParseErrorDialog(activity);
    					}
    					return;
    				}
    				// The decision reads the shared field, not the passed status string: "0" shows
    				// the success text, and anything else, e.g. "1", shows the failure text.
    				if ("0".equals(forgotPasswordDTO.getStatus())) {  // Success
                        FlurryAgent.logEvent("Forgot Password Success from Login Screen");
                        SMUtility.displayMsgDialogWithNoAction( activity  , activity.getString(R.string.frgtPwd_success_msg));
					}
    				else { // Failed
    		    		FlurryAgent.logEvent("Forgot Password Failure from Login Screen");
                        SMUtility.displayMsgDialogWithNoAction( activity  , activity.getString(R.string.frgtPwd_failure_msg));
    				}
    			}
    		});

    	}

    	@Override
    	protected void onPostExecute(String paramObject)
    	{
    		showForgotPasswordResult(paramObject);
    	}

    }
    
 }
