/*
 * Turns the result of fetching new resources into ScreenDataManager updates and one broadcast,
 * always with "-4" as the third argument.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 联网加载新资源时回调类
 *
 */
final class ResourceLoadResultTask implements Runnable {

	private NewResourceCallback owner;
	private final int resultCode;
	private final InputStream stream;

    ResourceLoadResultTask(NewResourceCallback owner, int resultCode, InputStream stream) {
    	this.owner=owner;
        this.resultCode = resultCode;
        this.stream = stream;
    }

	@Override
	public final void run() {
		// Code 0 parses the stream and queues a merge for each parsed screen, or reports no more
		// resources when the list is empty. Code 1 reports no network, code 2 a timeout, and any
		// other value an error.
		if (resultCode == 0) {
			ArrayList<ScreenResource> screens = ResourceParser.parseResources(stream, owner.manager.context);
			// The broadcast goes out once the merges are posted, but the merges themselves run
			// later on the main handler.
			if (screens.size() != 0) {
				for (int i = 0; i < screens.size(); i++) {
					ScreenDataManager.getInstance(owner.manager.context).postNewScreenMerge(screens.get(i));
				}
				owner.manager.sendBroadcastAction("screen_new _resource_loaded", null,"-4");
			}else{
				owner.manager.sendBroadcastAction("screen_resource_nomore", null,"-4");
			}
		} else if (resultCode == 1) {
			owner.manager.sendBroadcastAction("no_net", null, "-4");
		} else if (resultCode == 2) {
			owner.manager.sendBroadcastAction("service_time_out", null, "-4");
		}else {
			owner.manager.sendBroadcastAction(
					"screen_err_new_resource_loaded",
					null, "-4");
		}
	}	
}
