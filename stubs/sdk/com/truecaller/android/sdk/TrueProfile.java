// Stands in for com.truecaller.android.sdk.TrueProfile: the shared profile fields the app reads.
package com.truecaller.android.sdk;

public class TrueProfile {
	public String firstName;
	public String lastName;
	public String phoneNumber;
	public String email;
}
