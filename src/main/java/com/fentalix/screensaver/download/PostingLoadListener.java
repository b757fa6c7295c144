package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.loader.LoadListener;
import com.fentalix.controler.tools.loader.LoadTask;

import java.io.InputStream;

final class PostingLoadListener implements LoadListener {
	
	final ResourceManager manager;
	
	PostingLoadListener(ResourceManager owner) {
		this.manager = owner;
	}
	
	@Override
	public final void onLoadFinished(int result, LoadTask work, InputStream data) {
		// The stream is handed over unread, and GroupLoadedTask parses it later when mainHandler
		// runs it.
		manager.mainHandler.post(new GroupLoadedTask(this, result, data));
	}

	@Override
	public final void onLoadProgress(LoadTask work, int port) {
	}

	@Override
	public final void onLoadStarted(LoadTask work) {
	}
}
