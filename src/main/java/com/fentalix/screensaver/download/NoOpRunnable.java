/*
 * Runnable whose run does nothing; the constructor discards its listener.
 */
package com.fentalix.screensaver.download;

final class NoOpRunnable implements Runnable {

	NoOpRunnable(ResourceLoadListener resourceListener) {
	}

	@Override
	public final void run() {
	}
}
