/*
 * Replaces the applied background image on its own thread. It deletes the first file ending in
 * "jpg" in the apply folder's bg subfolder, then copies the screen's background file there as
 * 1.jpg. It broadcasts back_replaced or back_replace_err, each carrying the screen's path.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

final class BackgroundReplaceThread extends Thread {
	private ResourceManager manager;
	private final Screen screen;

	BackgroundReplaceThread(ResourceManager manager, Screen screen) {
		this.manager = manager;
		this.screen = screen;
	}

	@Override
	public final void run() {
		try {
			{
				File dir = new File(CachePaths.getApplyDir(manager.context)
						+ "/bg");
				String[] files = dir.list();
				for (String f : files) {
					if (f.endsWith("jpg")) {
						File file = new File(dir.getPath() + "/" + f);
						file.delete();
						// Only the first match is removed, so if several jpg files exist the
						// others stay beside the new 1.jpg.
						break;
					}
				}
			}

			BufferedInputStream inBuf = new BufferedInputStream(
					new FileInputStream(screen.getBgFile()));
			if (!FileUtils.saveStream(
					CachePaths.getApplyDir(manager.context) + "/bg",
					CachePaths.getApplyDir(manager.context)	+ "/bg/"
							+ "1.jpg", inBuf)) {
				manager.sendBroadcastAction("back_replace_err",
						screen.getPath(), "替换失败");
				return;
			}
			manager.sendBroadcastAction("back_replaced",
					screen.getPath(), "替换结束");

		} catch (Exception e) {
			// Other exceptions, such as a missing bg folder, are logged and reported the same way.
			e.printStackTrace();
			manager.sendBroadcastAction("back_replace_err",
					screen.getPath(), "替换失败");
		}
	}
}
