/*
 * Fetches a single profile in the background behind a progress dialog and delivers it to the
 * current context or a listener. performRequest checks connectivity, starts a PerformTask and
 * always shows a cancelable dialog tied to that task. doInBackground passes context to the seeker
 * and stores the result in the shared response and status fields. onPostExecute dismisses the
 * dialog, reports connect or JSON failures, and otherwise routes the profile by the context's
 * type.
 */
package com.valvito.sm.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvito.listeners.ProfileListener;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.CancelTaskOnCancelListener;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.ProfileActivity;
import com.cytavia.simplymarry.R;

import java.net.ConnectException;

import org.json.JSONException;

public class PerformProfileDisplayRequest {

    Context context;
    String profileType;
    ProfileDTO response;
    public ProgressDialog progressDialog;

    private String status = "";
    private ProfileSeeker profileSeeker = new ProfileSeeker();
    /**
     * Null with the two-argument constructor, in which case a successful result reaches only a
     * ProfileActivity context.
     */
    ProfileListener listener = null;

    /**
     * Cstr
     */
    public PerformProfileDisplayRequest(Context context, String profileType) {
        this.context = context;
        this.profileType = profileType;
    }

    /**
     * Cstr
     *
     * @param listener
     */
    public PerformProfileDisplayRequest(Context context, String profileType, ProfileListener listener) {
        this.context = context;
        this.profileType = profileType;
        this.listener = listener;
    }

    /**
     * @param url  to call
     */
    public void performRequest(String url) {
        if (SMUtility.isNetworkAvailable(context)) {
            PerformTask task = new PerformTask();
            task.execute(url);
            progressDialog = ProgressDialog.show(context,
                    context.getString(R.string.msg_loading), context.getString(R.string.msg_plz_wait), true, true);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(task));
        } else {
            SMUtility.displayNoInternetConnectionDialog(context);
        }

    }

    /**
     * set instance
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        // onPostExecute reads this field when it runs, so a swap made while the task is in flight
        // sends the dialogs and the profile to the new activity.
        this.context = activity;
    }

    /**
     * To request a task into a separate worker thread
     */
    private class PerformTask extends AsyncTask<String, Void, String> {

        private Exception mException = null;

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String serverStatus = null;
            try {
                response = profileSeeker.retrieveProfileResponse(url, context);
                status = response.getStatus();
                serverStatus = status;
            } catch (ConnectException e) {
                mException = e;
                e.printStackTrace();
            } catch (JSONException e) {
                mException = e;
                e.printStackTrace();
            } catch (Exception e) {
                mException = e;
                e.printStackTrace();
            }
            return serverStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any branch, so every outcome that reaches onPostExecute, including
            // the early error return, takes the dialog off screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Only connect and JSON failures show a dialog; any other exception returns with no
            // feedback beyond the dismissed progress dialog.
            if (mException != null) {
                if (mException instanceof ConnectException) {
                    SMUtility.displayServerUnreachableDialog(context);
                } else if (mException instanceof JSONException) {
                    SMUtility.displayJsonParseErrorDialog(context);
                }
                return;
            }

            // A ProfileActivity context takes precedence: it gets setProfiledisplay even when a
            // listener was supplied, and the listener is called only otherwise, with null as its
            // second argument. Any status other than "0" shows the server's message text.
            if (status.equals("0")) {
                if (context instanceof ProfileActivity) {
                    // Set profile to activity of ProfileActivity instance
                    ((ProfileActivity) context).setProfiledisplay(response);
                } else if (listener != null)
                    listener.onCompleteProfileListener(response, null);
            } else {
                SMUtility.displayMsgDialogWithNoAction(context,
                        response.getMessage());
            }

        }
    }
}
