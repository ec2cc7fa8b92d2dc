// Stands in for com.google.android.gms.common.ConnectionResult: the result code the app compares
// with.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
