/*
 * The framework's log: printed only while Constants' debug switch is on.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {

	public static final String TAG = "sdkall";

	public static void log(String msg) {
		if (Constants.getInstance().isDebug()) {
			Log.i(TAG, msg);
		}
	}
}
