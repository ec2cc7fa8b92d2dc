// Stands in for Truecaller's TrueButton: a button that asks its TrueClient for the profile.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class TrueButton extends Button {

	public TrueButton(Context context) {
		this(context, null);
	}

	public TrueButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Fill in from my phone profile");
		}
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
