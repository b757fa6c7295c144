package com.fentalix.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
