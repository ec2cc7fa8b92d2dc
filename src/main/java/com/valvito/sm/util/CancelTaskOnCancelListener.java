package com.valvito.sm.util;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Cancels the given task when its progress dialog is cancelled.
 */
public class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
	private AsyncTask<?, ?, ?> task;

	public CancelTaskOnCancelListener(AsyncTask<?, ?, ?> task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// true also interrupts a running doInBackground; onCancelled then runs instead of
		// onPostExecute.
		task.cancel(true);
	}
}
