/*
 * Hands a finished category download to a GroupLoadedTask on the manager's main handler, so
 * parsing and broadcasts run on that handler's thread. Start and progress events are ignored.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class PostingLoadListener implements DownloadListener {
	
	final ResourceManager manager;
	
	PostingLoadListener(ResourceManager owner) {
		this.manager = owner;
	}
	
	@Override
	public final void onFinish(int result, DownloadTask work, InputStream data) {
		manager.mainHandler.post(new GroupLoadedTask(this, result, data));
	}

	@Override
	public final void onProgress(DownloadTask work, int value) {
	}

	@Override
	public final void onStart(DownloadTask work) {
	}
}
