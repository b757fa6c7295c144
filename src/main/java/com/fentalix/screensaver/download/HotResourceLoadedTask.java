/*
 * Handles a finished hot-list download. Result 0 parses the screens: an empty result broadcasts
 * screen_resource_nomore, otherwise each screen is queued through postHotScreenMerge before the
 * load is announced. Codes 1 and 2 report no network and a timeout, and other codes an error.
 * Every broadcast is tagged "-3", the hot list's key.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

final class HotResourceLoadedTask implements Runnable {
	
	private HotResourceCallback owner;
	
	private final int resultCode;
	
	private final InputStream stream;
	
	HotResourceLoadedTask(HotResourceCallback owner, int result, InputStream data) {
		this.owner = owner;
		this.resultCode = result;
		this.stream = data;
	}

	@Override
	public final void run() {
		if (resultCode == 0) {
			ArrayList<ScreenResource> screens = ResourceParser.parseResources(stream, owner.manager.context);
			
			if (screens.size() == 0) {
				owner.manager.sendBroadcastAction("screen_resource_nomore", null, "-3");
			} else {
				
				for (int i = 0; i < screens.size(); i++) {
					ScreenDataManager.getInstance(owner.manager.context).postHotScreenMerge(screens.get(i));
				}
				
				// Receivers must register this action exactly as written, including the space.
				owner.manager.sendBroadcastAction("screen_hot _resource_loaded", null, "-3");
			}
			
		} else if (resultCode == 1) {
			owner.manager.sendBroadcastAction("no_net", null, "-3");
		}else if(resultCode == 2){
			owner.manager.sendBroadcastAction("service_time_out", null, "-3");	
		}
		 else {		
			owner.manager.sendBroadcastAction("screen_err_hot_resource_loaded", null, "-3");
		}
	}
	
	
}
