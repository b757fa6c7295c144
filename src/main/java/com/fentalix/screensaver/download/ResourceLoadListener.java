/*
 * Handles a finished category-page download on the thread that calls onFinish. The task tag
 * carries the category id, and every broadcast passes that id on. Result 0 parses the screens and
 * queues each into that category through postCategoryScreenAdd, or reports no more when the page
 * is empty. Result 1 means no network, 2 a timeout, and any other code an error.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

final class ResourceLoadListener implements DownloadListener {
	
	private ResourceManager manager;
	
	ResourceLoadListener(ResourceManager owner) {
		this.manager = owner;
	}

	@Override
	public final void onFinish(int result, DownloadTask work, InputStream data) {
		
		manager.mainHandler.post(new NoOpRunnable(this));
		
		// The tag must be a String; any other type throws here.
		String id = (String)work.tag;
		
		// 0 成功, 1 无网络, 2 超时
		if (result == 0) {
			ArrayList<ScreenResource> screens = ResourceParser.parseResources(data, manager.context);
			
			if (screens.size() == 0) {
				manager.sendBroadcastAction("screen_resource_nomore", null, id);
			} else {
				
				for (int i = 0; i < screens.size(); i++) {

					ScreenDataManager.getInstance(manager.context).postCategoryScreenAdd(id, screens.get(i));
				}
				
				manager.sendBroadcastAction("screen_resource_loaded", null, id);
			}
			
		} else if (result == 1) {
			manager.sendBroadcastAction("no_net", null, id);
		}else if(result == 2){
			manager.sendBroadcastAction("service_time_out", null, id);	
		}else {		
			manager.sendBroadcastAction("screen_err_resource_loaded", null, id);
		}
	}

	@Override
	public final void onProgress(DownloadTask work, int value) {
		
	}

	@Override
	public final void onStart(DownloadTask work) {
		
	}
}
