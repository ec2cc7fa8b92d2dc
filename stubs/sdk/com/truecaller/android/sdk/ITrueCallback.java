// Stands in for com.truecaller.android.sdk.ITrueCallback: the answer to a profile request.
package com.truecaller.android.sdk;

public interface ITrueCallback {

	void onSuccesProfileShared(TrueProfile trueProfile);

	void onFailureProfileShared(TrueError trueError);
}
