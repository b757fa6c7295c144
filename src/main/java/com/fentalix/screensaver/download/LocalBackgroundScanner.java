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
			String strs[] = (new File(CachePaths
					.getBackgroundDir(manager.context))).list();
			if (strs == null) {
				strs = new String[0];
			}
			for (String ite : strs) {
				if (ite.endsWith("jpg")) {
					Screen screenSetInfo = new Screen();
					screenSetInfo.setPath(ite.replace(".jpg", ""));

					screenSetInfo.setVersion(CachePaths.getBgFile(
							screenSetInfo, manager.context));
					screenSetInfo.setDownloadUrl(CachePaths.getBackgroundFile(
							screenSetInfo, manager.context));

					File file2 = new File(CachePaths.getBgDir(manager.context));
					if (!file2.exists()) {
						file2.mkdirs();
					}

					String[] locals = file2.list();

					for (String ite2 : locals) {

						if (screenSetInfo.getPath().equals(
								ite2.replace(".jpg", ""))) {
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
