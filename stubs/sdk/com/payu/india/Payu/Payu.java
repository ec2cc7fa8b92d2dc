// Stands in for com.payu.india.Payu.Payu: the payment library's entry point, which here has
// nothing to set up.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {

	public static void setInstance(Context context) {
	}
}
