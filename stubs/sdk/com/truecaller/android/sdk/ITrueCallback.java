// Stands in for Truecaller's sign-in callback (com.truecaller.android.sdk.ITrueCallback).
package com.truecaller.android.sdk;

public interface ITrueCallback {

	void onSuccesProfileShared(TrueProfile trueProfile);

	void onFailureProfileShared(TrueError trueError);
}
