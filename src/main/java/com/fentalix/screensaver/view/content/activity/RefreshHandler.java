package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Main-thread handler of a WebsitePreviewCombain: message 1 ends the wait by hiding its progress
 * bar.
 */
final class RefreshHandler extends Handler {
	private final WebsitePreviewCombain activity;

	RefreshHandler(WebsitePreviewCombain activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
