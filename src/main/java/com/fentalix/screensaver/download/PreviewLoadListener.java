package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.loader.LoadListener;
import com.fentalix.controler.tools.loader.LoadTask;

import java.io.InputStream;

/**
 * Reports the result of a preview load by broadcast; the task tag must be the ScreenResource being
 * previewed.
 */
final class PreviewLoadListener implements LoadListener {
	
	private ResourceManager manager;
	
	PreviewLoadListener(ResourceManager owner) {
		this.manager = owner;
	}
	
	@Override
	public final void onLoadFinished(int result, LoadTask work, InputStream data) {
		ScreenResource resource = (ScreenResource)work.tag;
		// 0 表示加载成功
		if (result == 0) {
			// The broadcast carries the resource title and id so receivers can tell which preview
			// finished.
			manager.sendBroadcastAction("screen_s_preview_loaded", resource.getTitle(), resource.getId());
		} else {
			manager.sendBroadcastAction("screen_err_s_preview_loaded", resource.getTitle(), resource.getId());
		}
		
	}

	@Override
	public final void onLoadProgress(LoadTask work, int port) {
	}

	@Override
	public final void onLoadStarted(LoadTask work) {
	}

}
