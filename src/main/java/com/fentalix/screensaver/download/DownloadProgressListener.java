/*
 * Receives download callbacks for screen resource packs and keeps each pack's ScreenResource,
 * carried as the task's tag, in step. On start it sets status "downloading" and on progress it
 * sets mode to the percentage. On success it sets mode 100 and status "downloaded", rewrites
 * description.xml and queues a save on ScreenDataManager. Every callback broadcasts through the
 * ResourceManager, which only the package constructor sets. The static prepareScreenSetFile is
 * shared by the installers to decode and unzip a pack into a target directory.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.infor.InfoRecorder;
import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.controler.tools.util.ZipDecoder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * 屏保资源包下载过程的回调类，并负责解压资源包
 * 
 */
public class DownloadProgressListener implements DownloadListener {
	private ResourceManager manager;
	public DownloadProgressListener() {
	}
	DownloadProgressListener(ResourceManager manager) {
		this.manager=manager;
		
	}
	
	/**
	 * Does nothing when targetPath exists and screenSetInfo is non-null. Otherwise it decodes
	 * zipPath with the manifest meta-data "keyword" into sc.zip beside it, so "/a/b/p.zip" gives
	 * "/a/b/sc.zip". It then records and deletes dirPath if present, unzips sc.zip into dirPath
	 * and creates targetPath as a directory. Only NameNotFoundException is caught; unchecked
	 * failures reach the caller.
	 */
	public static void prepareScreenSetFile(Context ctx,String zipPath,String dirPath,String targetPath,Screen screenSetInfo) {
		boolean isInfoExist = false;
		File checkFile=new File(targetPath);
		if (!checkFile.exists() || screenSetInfo == null) {
			isInfoExist = false;
		} else {
			isInfoExist = true;
		}
		if (!isInfoExist) {
			try {
				String keyword = ctx.getPackageManager()
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA).metaData
						.getString("keyword");

				ZipDecoder.decode(ctx, 
						zipPath,
						zipPath.substring(0, zipPath.lastIndexOf("/")),
						zipPath.substring(0, zipPath.lastIndexOf("/"))
								+ "/sc.zip", keyword);

				File dir = new File(dirPath);
				if (dir.exists()) {
					InfoRecorder.record(ctx, dirPath, null);
					dir.delete();
				}
				
				FileUtils.unzip(zipPath.substring(0, zipPath.lastIndexOf("/")) + "/sc.zip", dirPath, null);
				
				checkFile.mkdir();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFinish(int returnCode, DownloadTask download, InputStream is) {
		ScreenResource ss = (ScreenResource) download.tag;
		// returnCode 0 means success; any other value only sends screen_err_bitmap_loaded with the
		// title and id.
		if (returnCode == 0) {
			ss.setMode(100);
			ss.setStatus("downloaded");
			String xmlPath = CachePaths.getDescriptionPath(ss, manager.context);
			// Deleted and recreated so the file holds only the document written below.
			File description = new File(xmlPath);
			if (description.exists()) {
				description.delete();
			}

			try {
				description.createNewFile();
				FileWriter fw = new FileWriter(description);
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(fw);
				boolean standalone = true;

				xml.startDocument("utf-8", standalone);
				xml.startTag(null, "sub");
				xml.startTag(null, "prjocet");
				xml.attribute(null, "name", ss.getName());
				xml.attribute(null, "icon_title", ss.getName());
				xml.endTag(null, "prjocet");
				xml.startTag(null, "author");
				xml.attribute(null, "authorname", ss.getAuthor());
				xml.endTag(null, "author");
				// The key attribute is written only when the thumbnail URL is non-null; the
				// element itself is always present.
				xml.startTag(null, "secretword");
				if (ss.getThumbnailUrl() != null) {
					xml.attribute(null, "key", ss.getThumbnailUrl());
				}
				xml.endTag(null, "secretword");
				// Numeric fields (type, sortOrder, progress) are written as strings via
				// String.valueOf.
				xml.startTag(null, "integral");
				xml.attribute(null, "paypoint", String.valueOf(ss.getType()));
				xml.endTag(null, "integral");
				xml.startTag(null, "version");
				xml.attribute(null, "workversion", ss.getVersion());
				xml.endTag(null, "version");
				xml.startTag(null, "capacity");
				xml.attribute(null, "worksize", ss.getSize());
				xml.endTag(null, "capacity");
				xml.startTag(null, "lasttime");
				xml.attribute(null, "modification", ss.getModification());
				xml.endTag(null, "lasttime");
				xml.startTag(null, "download");
				xml.attribute(null, "time", String.valueOf(ss.getSortOrder()));
				xml.endTag(null, "download");
				xml.startTag(null, "websitetype");
				xml.attribute(null, "resourcetype", ss.getId());
				xml.endTag(null, "websitetype");
				xml.startTag(null, "bgstyle");
				xml.attribute(null, "stylechange", String.valueOf(ss.getProgress()));
				xml.endTag(null, "bgstyle");
				xml.endTag(null, "sub");
				xml.endDocument();
				fw.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			
			manager.sendBroadcastAction(
					"screen_resource_zip_loaded",
					ss.getTitle(),
					ss.getId());
			
			ScreenDataManager.getInstance(manager.context).postScreenSetSave(ss);
		} else {
			manager.sendBroadcastAction(
					"screen_err_bitmap_loaded",
					ss.getTitle(),ss.getId());
		}
	}

	@Override
	public final void onStart(DownloadTask download) {
		ScreenResource screenSet = (ScreenResource) download.tag;
		screenSet.setStatus("downloading");
		manager.sendBroadcastAction("screen_resource_load_start", screenSet.getTitle(), null);

	}

	@Override
	public final void onProgress(DownloadTask download,int progress) {
		ScreenResource screenSet = (ScreenResource) download.tag;
		screenSet.setMode(progress);
		// Progress travels as a decimal string in the third broadcast argument.
		manager.sendBroadcastAction("screen_resource_load_progress", screenSet.getTitle(), progress + "");

	}
}
