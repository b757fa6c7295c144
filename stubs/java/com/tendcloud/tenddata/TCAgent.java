/*
 * Stand-in for the TalkingData analytics SDK, which is not served: it records nothing and only
 * logs the calls.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent that the screens tell when they resume and pause.
 */
public final class TCAgent {
	private static final String TAG = "TCAgent";

	private TCAgent() {
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
