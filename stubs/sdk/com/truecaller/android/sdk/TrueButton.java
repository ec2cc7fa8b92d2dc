// Stands in for com.truecaller.android.sdk.TrueButton: a button that asks its TrueClient for the
// profile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class TrueButton extends Button {

	public TrueButton(Context context) {
		super(context);
	}

	public boolean isUsable() {
		return true;
	}

	public void setTrueClient(final TrueClient trueClient) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trueClient.getTruecallerUserProfile((Activity) getContext());
			}
		});
	}
}
