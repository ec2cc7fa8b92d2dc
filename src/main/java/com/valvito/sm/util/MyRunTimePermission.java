package com.valvito.sm.util;

import android.Manifest;
import android.app.Activity;

import java.util.List;

/**
 * The permissions for taking and choosing photos.
 */
public class MyRunTimePermission {

	/**
	 * True when camera and storage may be used; otherwise asks for what is missing and returns
	 * false, so the user repeats the action once it is granted.
	 */
	public static boolean checkPermission(Activity activity) {
		// Each missing permission is listed once, in the order given here.
		List<String> missing = SMUtility.missingPermissions(activity, Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The request is asynchronous; its answer arrives later in the activity's
		// onRequestPermissionsResult. That is why this returns false instead of waiting.
		SMUtility.requestPermissions(activity, missing);
		return missing.isEmpty();
	}
}
