/*
 * Writes an info-level log line under one fixed tag and returns Log.i's result.
 */
package com.gallanex.girlvoicechanger;

import android.util.Log;

public class ApplicationTag {

	private static final String APP_TAG = "AudioRecorder";
	public	static int logString(String message) {

		return Log.i(APP_TAG, message);
	}

}
