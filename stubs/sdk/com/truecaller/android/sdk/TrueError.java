// Stands in for com.truecaller.android.sdk.TrueError: why no profile was shared.
package com.truecaller.android.sdk;

public class TrueError {
	public static final String NOT_SIGNED_IN = "not signed in";

	private final String errorType;

	public TrueError(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
