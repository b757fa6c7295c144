package com.fentalix.session;

import android.content.Context;

import com.fentalix.screensaver.download.ResourceManager;

/**
 * Ends the user's session with the app when the main screen goes away.
 */
public final class SessionHelper {

	private SessionHelper() {
	}

	/**
	 * Releases the screen data ResourceManager holds; the next use starts afresh.
	 */
	public static void onExit(Context context) {
		ResourceManager.getInstance(context).release();
	}
}
