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
 * 解压安装屏保资源包，替换背景并校验，完成后发送广播
 * 
 */
final class ScreenSetInstaller extends Thread {
	private ResourceManager manager;
	private final ScreenResource screenSet;
	private final Screen screenSetInfo;

	ScreenSetInstaller(ResourceManager manager,ScreenResource screenSet,Screen screenSetInfo) {
		this.manager=manager;
		this.screenSet = screenSet;

		this.screenSetInfo = screenSetInfo;
	}

	@Override
	public final void run() {
		
		String prifix = CachePaths.getZipPath(screenSet, manager.context).substring(
				CachePaths.getZipPath(screenSet, manager.context).lastIndexOf("/") + 1, 
				CachePaths.getZipPath(screenSet, manager.context).length());

		String rtnstring = CachePaths.getZipPath(screenSet, manager.context).replace(prifix + "", "");
		String iteStrings[] = (new File(rtnstring)).list();

		String strZipName = null;
		for (String ite : iteStrings) {
			if (ite.endsWith(".zip")) {
				strZipName = rtnstring + ite;
			}
		}
		
		manager.sendBroadcastAction(
				"screen_set_start", screenSet.getTitle(),
				"\u5f00\u59cb");

		DownloadProgressListener.prepareScreenSetFile(
				manager.context, strZipName, CachePaths.getApplyDir(manager.context),
				CachePaths.getApplyDir(manager.context) + "/" + screenSet.getTitle(),
				screenSetInfo);

		if (screenSetInfo != null) {
			
			if (BitmapLoader.load(screenSetInfo.getVersion(), -1, -1) == null) {
				Bitmap mbit;
				try {
					InputStream thumbnail = new URL(screenSetInfo
							.getThumbnail()).openStream();
					mbit = BitmapFactory.decodeStream(thumbnail);
					FileUtils.close(thumbnail);
					File bg_file = new File(screenSetInfo.getVersion());
					bg_file.getParentFile().mkdirs();
					bg_file.createNewFile();
					FileOutputStream fos = new FileOutputStream(bg_file);
					mbit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			new BackgroundReplaceThread(manager, screenSetInfo).start();
		}

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();

		}
		if (ResourceChecker.check(screenSet, CachePaths.getApplyDir(manager.context))) {
			ImageCache.getInstance().prepareLoader(
					(screenSet.getBgPath().substring(0, screenSet.getBgPath().lastIndexOf("/")) + "/sc.zip"));
			manager.sendBroadcastAction(
					"screen_set_finish", screenSet.getTitle(),
					"\u7ed3\u675f");
		} else {
			manager.sendBroadcastAction(
					"l_wallpaper_check_err", screenSet.getTitle(), "\u6821\u9a8c\u4e0d\u901a\u8fc7\uff0c\u5e76\u4e14\u5220\u9664");

		}
		File parentRoot;
		parentRoot = new File(rtnstring + "/"+ "sc.zip");

		if (parentRoot.exists()) {
			parentRoot.delete();
		}
		parentRoot = new File(rtnstring + "/"+ "screen.zip");

		if (parentRoot.exists()) {
			parentRoot.delete();
		}
		
		
	}

}
