package com.fentalix.screensaver.download;

import android.content.Context;

import com.fentalix.controler.tools.parser.ResourceParser;
import com.fentalix.controler.tools.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
			List<ScreenResource> list = new ArrayList<ScreenResource>();
			String[] fromAssets = context.getResources().getAssets().list("");
			for (int i = 0; i < fromAssets.length; i++) {
				if (fromAssets[i].endsWith("zip")) {
					File zipFile = new File(fromAssets[i]);
					ScreenResource screenSet = new ScreenResource();
					screenSet.setTitle(zipFile.getName().replace(".zip", ""));
					String rtnstring = CachePaths
							.getZipPath(screenSet, manager.context).replace(
									screenSet.getTitle() + ".zip",
									"");

					FileUtils.copyAsset(manager.context, rtnstring, ("assets/" + zipFile.getName()));
					
					
					File file = new File(rtnstring + "description.xml");
					FileInputStream fs = new FileInputStream(file);
					ScreenResource bgInfo = ResourceParser.parseDescription(fs, screenSet.getTitle());
					bgInfo.setBgFile(CachePaths.getBigImageFile(bgInfo, manager.context).replace("ttfs", "jpg"));
					bgInfo.setChecked(true);
					bgInfo.setStatus("downloaded");
					bgInfo.setBgPath(rtnstring + "live.zip");
					ScreenDataManager.getInstance(manager.context).postScreenSetAdd(bgInfo);
				}
			}
			manager.scanLocalResources();
		} catch (IOException e) {
			manager.sendBroadcastAction("local_screen_err_resource_loaded","\u672c\u5730\u6587\u4ef6\u52a0\u8f7d\u5931\u8d25", null);
			e.printStackTrace();
		}
	}
}
