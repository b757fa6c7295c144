/*
 * Scans the background directory for .jpg files. Each one whose base name also appears in the bg
 * directory is registered as downloaded and added to ScreenDataManager's backgrounds directly on
 * this thread, not through the main handler. The scan ends with a screensaver_local_bg_loaded
 * broadcast, which an exception skips.
 */
package com.fentalix.screensaver.download;

import java.io.File;

final class LocalBackgroundScanner extends Thread {
	private ResourceManager manager;
	LocalBackgroundScanner(ResourceManager manager) {
		this.manager=manager;
	}
	@Override
	public final void run() {
		try {
			String fileNames[] = (new File(CachePaths
					.getBackgroundDir(manager.context))).list();
			// list() returns null for a missing directory; the empty array lets the loop and the
			// final broadcast still run.
			if (fileNames == null) {
				fileNames = new String[0];
			}
			for (String fileName : fileNames) {
				if (fileName.endsWith("jpg")) {
					Screen screenSetInfo = new Screen();
					// The path is the base name, so "sea.jpg" becomes "sea" and matches "sea.jpg"
					// in bg.
					screenSetInfo.setPath(fileName.replace(".jpg", ""));

					screenSetInfo.setBgFile(CachePaths.getBgFile(
							screenSetInfo, manager.context));
					screenSetInfo.setDownloadUrl(CachePaths.getBackgroundFile(
							screenSetInfo, manager.context));

					File bgDir = new File(CachePaths.getBgDir(manager.context));
					if (!bgDir.exists()) {
						bgDir.mkdirs();
					}

					String[] bgFileNames = bgDir.list();

					for (String bgFileName : bgFileNames) {

						if (screenSetInfo.getPath().equals(
								bgFileName.replace(".jpg", ""))) {
							screenSetInfo.setStatus("downloaded");

							ScreenDataManager.getInstance(manager.context)
									.addBackground(screenSetInfo);
						}
						
					}
					
				}
			}

			manager.sendBroadcastAction(
					"screensaver_local_bg_loaded",
					null,
					"-7");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
