/*
 * Replaces the browse directory's background image: it deletes one .jpg under bg, then writes the
 * Screen's background file there as 1.jpg. The outcome is broadcast as back_replaced or
 * back_replace_err with the Screen's path. Any exception, including a missing bg directory whose
 * list() returns null, also yields the error broadcast.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 用新图片替换浏览目录下bg中的背景图片
 * 
 */
final class BackgroundReplaceTask extends Thread {
	private ResourceManager manager;
	private final Screen screenSetInfo;

	BackgroundReplaceTask(ResourceManager manager, Screen screenSetInfo) {
		this.manager = manager;
		this.screenSetInfo = screenSetInfo;
	}

	@Override
	public final void run() {
		try {
			
			File bgDir = new File(CachePaths.getBrowserDir(manager.context )+ "/"+ "bg");
			// Only the first name ending in "jpg" is deleted; break stops the loop, so any other
			// jpgs stay.
			for (String fileName : bgDir.list()) {
				if (fileName.endsWith("jpg")) {
					File img = new File(bgDir.getPath() + "/" + fileName);
					img.delete();
					break;
				}
			}

			BufferedInputStream is = new BufferedInputStream(new FileInputStream(screenSetInfo.getBgFile()));
			// saveStream's boolean result picks which broadcast is sent.
			if(FileUtils.saveStream(CachePaths.getBrowserDir(manager.context ) + "/" + "bg",CachePaths.getBrowserDir(manager.context ) + "/" + "bg" + "/" + "1.jpg", is)){
 
				manager.sendBroadcastAction(
						"back_replaced",
						screenSetInfo.getPath(),
						"\u66ff\u6362\u7ed3\u675f");
			}else{
				manager.sendBroadcastAction(
						"back_replace_err", screenSetInfo.getPath(),"\u66ff\u6362\u5931\u8d25");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			manager.sendBroadcastAction(
					"back_replace_err", screenSetInfo.getPath(),"\u66ff\u6362\u5931\u8d25");
		}
	}

}
