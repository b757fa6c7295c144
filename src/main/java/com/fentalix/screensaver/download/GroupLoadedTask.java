/*
 * Handles a finished category download. Result 0 parses the stream into categories, stores them in
 * ScreenDataManager and broadcasts screen_group_loaded. Results 1 and 2 broadcast no_net and
 * service_time_out tagged "-5", the same key ScreenStateHolder uses for categories. Any other code
 * broadcasts the load error.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

final class GroupLoadedTask implements Runnable {

	private PostingLoadListener owner;
	private final int resultCode;
	private final InputStream stream;

	GroupLoadedTask(PostingLoadListener owner, int result, InputStream data) {
		this.owner = owner;
		this.resultCode = result;
		this.stream = data;
	}

	@Override
	public final void run() {
		// 解析分组信息,更新数据管理
		if (resultCode == 0) {
			ArrayList<GroupKey> categories = ResourceParser.parseGroups(stream);

			ScreenDataManager.getInstance(owner.manager.context)
					.setCategories(categories);

			owner.manager.sendBroadcastAction(
					"screen_group_loaded", null, null);
		} else if (resultCode == 1) {
			owner.manager.sendBroadcastAction("no_net", "-5", null);
		}else if(resultCode == 2){
			owner.manager.sendBroadcastAction("service_time_out", "-5", null);			
		} else {
			owner.manager.sendBroadcastAction("screen_err_group_loaded", null, null);
		}
	}
}
