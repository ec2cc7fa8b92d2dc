/*
 * Builds the dialog from report_abuse_dialog and wires two buttons. Only the positive button reads
 * the layout, and it does so at tap time.
 */
package com.valvito.sm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytavia.simplymarry.R;

/**
 * Asks why a member is reported, one reason from a list; Report hands the chosen reason to the
 * activity, which must implement ReportAbuseListener.
 */
public class ReportAbuseDialog extends AlertDialog
{

	public ReportAbuseDialog(final Activity activity)
	{
		super(activity);
		final View content = activity.getLayoutInflater().inflate(R.layout.report_abuse_dialog, null);
		setView(content);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.reportAbuseBtn), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				RadioGroup reasons = (RadioGroup) content.findViewById(R.id.abuseReasons);
				// The label text of the checked radio button is sent as the reason; the cast needs
				// the activity passed in to implement ReportAbuseListener.
				RadioButton reason = (RadioButton) content.findViewById(reasons.getCheckedRadioButtonId());
				((ReportAbuseListener) activity).sendReportAbuseRequest(reason.getText().toString());
			}
		});
		// With a null listener, Cancel only closes the dialog and sends nothing.
		setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public interface ReportAbuseListener
	{
		void sendReportAbuseRequest(String reason);
	}
}
