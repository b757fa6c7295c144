/*
 * Reports a finished preview download by broadcast, with the screen's title and id taken from the
 * task tag, which must be a ScreenResource. Result 0 means loaded; every other code, including no
 * network, is reported as the same error. It runs on whichever thread calls onFinish.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class PreviewLoadListener implements DownloadListener {
	
	private ResourceManager manager;
	
	PreviewLoadListener(ResourceManager owner) {
		this.manager = owner;
	}
	
	@Override
	public final void onFinish(int result, DownloadTask work, InputStream data) {
		ScreenResource resource = (ScreenResource)work.tag;
		// 0 表示加载成功
		if (result == 0) {
			manager.sendBroadcastAction("screen_s_preview_loaded", resource.getTitle(), resource.getId());
		} else {
			manager.sendBroadcastAction("screen_err_s_preview_loaded", resource.getTitle(), resource.getId());
		}
		
	}

	@Override
	public final void onProgress(DownloadTask work, int value) {
	}

	@Override
	public final void onStart(DownloadTask work) {
	}

}
