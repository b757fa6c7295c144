/*
 * Receives the result of an update check: true when a newer version was found.
 */
package com.fentalix.screensaver.cache;

public interface UpdateCallback {
	public void onUpdateChecked(boolean needUpdate);
}
