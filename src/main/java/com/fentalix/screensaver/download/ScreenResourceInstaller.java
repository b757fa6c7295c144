/*
 * Installs a screen pack into the browse directory on its own thread. It finds the pack's zip in
 * the cache directory and decodes and unzips it through
 * DownloadProgressListener.prepareScreenSetFile. If the background is missing it fetches one from
 * the thumbnail URL, then starts a BackgroundReplaceTask. After a fixed pause it checks the result
 * with ResourceChecker, broadcasts screen_resource_broswer_finish or l_wallpaper_check_err, and
 * deletes the intermediate sc.zip.
 */
package com.fentalix.screensaver.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.common.check.ResourceChecker;
import com.fentalix.controler.tools.image.BitmapLoader;
import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.screensaver.cache.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 解压安装浏览用的屏保资源包，替换背景并校验，完成后发送广播
 * 
 */
final class ScreenResourceInstaller extends Thread {

	private ResourceManager manager;
	private final ScreenResource screenSet;
	private final Screen screenSetInfo;

	ScreenResourceInstaller(ResourceManager manager,

	ScreenResource screenSet,

	Screen screenSetInfo) {
		this.manager = manager;
		this.screenSet = screenSet;

		this.screenSetInfo = screenSetInfo;
	}

	@Override
	public final void run() {

		// zipName is the last path segment: for "/x/y/night.zip" it is "night.zip", and packDir
		// becomes "/x/y/".
		String zipName = CachePaths
				.getZipPath(screenSet, manager.context).substring(
						CachePaths.getZipPath(screenSet,
								manager.context).lastIndexOf("/") + 1,
						CachePaths.getZipPath(screenSet,
								manager.context).length());

		String packDir = CachePaths
				.getZipPath(screenSet, manager.context).replace(
						zipName, "");

		String fileNames[] = (new File(packDir)).list();
		String zipPath = null;

		if (fileNames.length != 0) {
			// If several zips are present the last one listed wins, and File.list defines no
			// order.
			for (String fileName : fileNames) {
				if (fileName.endsWith(".zip")) {
					zipPath = packDir + fileName;
				}
			}

		}
		
		
		 
		DownloadProgressListener.prepareScreenSetFile(
				manager.context, zipPath,
				CachePaths.getBrowserDir(manager.context),
				CachePaths.getBrowserDir(manager.context) + "/" + screenSet.getTitle(), screenSetInfo);

		if (screenSetInfo != null) {
			// A background that fails to load is rebuilt by decoding the thumbnail and writing it
			// as a JPEG at quality 100, creating parent directories first; failures are only
			// logged.
			if (BitmapLoader.load(screenSetInfo.getBgFile(), -1,
					-1) == null) {
				Bitmap bitmap;
				try {
					InputStream thumbnail = new URL(screenSetInfo
							.getThumbnail()).openStream();
					bitmap = BitmapFactory.decodeStream(thumbnail);
					FileUtils.close(thumbnail);
					File bgFile = new File(screenSetInfo.getBgFile());
					bgFile.getParentFile().mkdirs();
					bgFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(bgFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			new BackgroundReplaceTask(manager, screenSetInfo).start();
		}

		try {
			// The replace thread is not joined, so the check below runs after 2000 ms whether or
			// not that thread has finished.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();

		}

		if (ResourceChecker.check(screenSet,
				CachePaths.getBrowserDir(manager.context))) {
			ImageCache.getInstance().prepareLoader(
					(screenSet.getBgPath().substring(0, screenSet.getBgPath().lastIndexOf("/")) + "/sc.zip"));
			manager.sendBroadcastAction(
					"screen_resource_broswer_finish", screenSet.getTitle(),"\u7ed3\u675f");
		} else {
			manager.sendBroadcastAction(
					"l_wallpaper_check_err",
					screenSet.getTitle(), "\u6821\u9a8c\u4e0d\u901a\u8fc7\uff0c\u5e76\u4e14\u5220\u9664");

		}
		// Removes the sc.zip that prepareScreenSetFile decoded beside the pack's zip.
		File leftoverZip = new File(packDir + "/" + "sc.zip");
		
		if (leftoverZip.exists()) {
			leftoverZip.delete();
		}
		
	}

}
