/*
 * Installs each zip bundled in the app's assets as a local screen resource, on its own thread. For
 * each zip it copies the asset into the resource's cache directory and parses the description.xml
 * found there. It marks the result checked and downloaded, then queues it on ScreenDataManager's
 * main-thread handler. After the loop it asks the manager to rescan local resources; any
 * IOException ends the run with an error broadcast instead.
 */
package com.fentalix.screensaver.download;

import android.content.Context;

import com.fentalix.controler.tools.parser.ResourceParser;
import com.fentalix.controler.tools.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 从assets中拷贝并安装内置的屏保资源包
 * 
 */
final class AssetZipLoader extends Thread {
	private ResourceManager manager;
	private final Context context;
	AssetZipLoader(ResourceManager manager,Context context) {
		this.manager=manager;
		this.context = context;
	}
	@Override
	public final void run() {
		try {
			String[] fromAssets = context.getResources().getAssets().list("");
			for (int i = 0; i < fromAssets.length; i++) {
				// Matches any name ending in "zip", with or without a dot; the title strips
				// ".zip", so "night.zip" becomes "night".
				if (fromAssets[i].endsWith("zip")) {
					File zipFile = new File(fromAssets[i]);
					ScreenResource screenSet = new ScreenResource();
					screenSet.setTitle(zipFile.getName().replace(".zip", ""));
					// packDir is getZipPath with "night.zip" cut out, leaving the directory and
					// its trailing separator, which the "description.xml" and "live.zip" joins
					// below rely on.
					String packDir = CachePaths
							.getZipPath(screenSet, manager.context).replace(
									screenSet.getTitle() + ".zip",
									"");

					FileUtils.copyAsset(manager.context, packDir, ("assets/" + zipFile.getName()));
					
					
					File file = new File(packDir + "description.xml");
					FileInputStream fs = new FileInputStream(file);
					ScreenResource resource = ResourceParser.parseDescription(fs, screenSet.getTitle());
					// The background file path has "ttfs" replaced by "jpg".
					resource.setBgFile(CachePaths.getBigImageFile(resource, manager.context).replace("ttfs", "jpg"));
					resource.setChecked(true);
					resource.setStatus("downloaded");
					resource.setBgPath(packDir + "live.zip");
					ScreenDataManager.getInstance(manager.context).postScreenSetAdd(resource);
				}
			}
			manager.scanLocalResources();
		} catch (IOException e) {
			// Reached on the first failure, so the remaining assets and the rescan are skipped.
			manager.sendBroadcastAction("local_screen_err_resource_loaded","\u672c\u5730\u6587\u4ef6\u52a0\u8f7d\u5931\u8d25", null);
			e.printStackTrace();
		}
	}
}
