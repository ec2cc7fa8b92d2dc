/*
 * A confirmation dialog whose Block button sends a reason for the activity; Cancel has no listener
 * and only closes it.
 */
package com.valvito.sm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cytavia.simplymarry.R;

/**
 * Asks to confirm blocking a member; Block tells the activity, which must implement
 * ReportBlockListener.
 */
public class ReportBlockDialog extends AlertDialog
{

	/**
	 * The activity must implement ReportBlockListener, or the cast in the click handler fails.
	 */
	public ReportBlockDialog(final Activity activity)
	{
		super(activity);
		setMessage(activity.getString(R.string.reportBlockMsg));
		// The reason sent is always the reportBlockTitle string, not text chosen by the member.
		setButton(BUTTON_POSITIVE, activity.getString(R.string.reportBlockBtn), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				((ReportBlockListener) activity).sendReportBlockRequest(activity.getString(R.string.reportBlockTitle));
			}
		});
		setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public interface ReportBlockListener
	{
		void sendReportBlockRequest(String reason);
	}
}
