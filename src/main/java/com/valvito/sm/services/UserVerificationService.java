package com.valvito.sm.services;

import android.content.Context;

import com.valvito.sm.util.SMSharedPreference;

/**
 * Tells from the stored preferences whether the member may open messages without verifying the
 * mobile number first: members not on the free plan, or members whose number is verified.
 */
public class UserVerificationService {

	public boolean isUserVerfied(Context context) {
		return !"Free".equals(SMSharedPreference.getUserTypePrefs(context))
				|| SMSharedPreference.getUserVerification(context);
	}
}
