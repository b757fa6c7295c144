package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 联网加载新资源时回调类
 *
 */
final class ResourceLoadResultTask implements Runnable {

	private NewResourceCallback task;
	private final int resultCode;
	private final InputStream stream;

    ResourceLoadResultTask(NewResourceCallback task, int resultCode, InputStream stream) {
    	this.task=task;
        this.resultCode = resultCode;
        this.stream = stream;
    }

	@Override
	public final void run() {
		if (resultCode == 0) {
			ArrayList list = ResourceParser.parseResources(stream, task.manager.context);
			if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					ScreenDataManager.getInstance(task.manager.context).postDownloadedAdd((ScreenResource) list.get(i));
				}
				task.manager.sendBroadcastAction("screen_new _resource_loaded", null,"-4");
			}else{
				task.manager.sendBroadcastAction("screen_resource_nomore", null,"-4");
			}
		} else if (resultCode == 1) {
			task.manager.sendBroadcastAction("no_net", null, "-4");
		} else if (resultCode == 2) {
			task.manager.sendBroadcastAction("service_time_out", null, "-4");
		}else {
			task.manager.sendBroadcastAction(
					"screen_err_new_resource_loaded",
					null, "-4");
		}
	}	
}
