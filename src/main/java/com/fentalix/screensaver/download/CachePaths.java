/*
 * Builds the download and apply paths used by the screen code. Paths under the download base go
 * through ensureBaseDir, which uses external storage when it is mounted and the app's private data
 * folder otherwise, so the result can change between calls. Title-based paths pass the title
 * through nameSegment so that it stays a single folder name. Screen-based paths use the screen's
 * path as given. The browser and apply folders always sit in private storage.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.os.Environment;

/**
 * 缓存路径中心
 * 
 */
public final class CachePaths {

	public static String getCompressDir(Context context) {
		ensureBaseDir(context);
		return baseDir + "/compress";
	}

	/**
	 * This is only a starting value: ensureBaseDir reassigns it before each use through the
	 * directory getters.
	 */
	private static String baseDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.screensaver/download";

	/**
	 * Turns a title into a single path segment. Slashes and backslashes become underscores, and
	 * "." or ".." become "_" or "__", so "a/b" maps to "a_b" and no title climbs out of the
	 * compress folder. A null title stays null and is joined into the path as the text "null".
	 */
	private static String nameSegment(String name) {
		if (name == null) {
			return null;
		}
		String segment = name.replace('/', '_').replace('\\', '_');
		if (".".equals(segment) || "..".equals(segment)) {
			segment = segment.replace('.', '_');
		}
		return segment;
	}

	private static void ensureBaseDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.screensaver/download";
		} else {
			String path = context.getFilesDir().toString();
			// Drops the last segment of the files folder, so "/data/data/app/files" becomes
			// "/data/data/app" and the download base sits beside files.
			path = path.substring(0, path.lastIndexOf("/"));
			baseDir = path + "/.screensaver/download";

		}
	}

	/**
	 * @param sr
	 * @return 完整图片下载路径
	 */
	public static String getBackgroundFile(Screen sr, Context context) {
		return getBackgroundDir(context) + "/" + sr.getPath() + ".jpg";
	}

	/**
	 * @param sr
	 * @return 大图片下载路径
	 */
	public static String getBigImageFile(ScreenResource sr, Context context) {

		// The file name here is the fixed "big.jpg", while getBigImagePath puts the title in front
		// of it, giving for example "Rain/Rainbig.jpg".
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle()) + "/" + "big.jpg";
	}

	/**
	 * @param sr
	 * @return 完整图片下载路径
	 */
	public static String getBgFile(Screen sr, Context context) {

		return getBgDir(context) + "/" + sr.getPath() + ".jpg";
	}

	/**
	 * @return zip路径
	 */
	public static String getZipPath(ScreenResource sr, Context context) {
		// For the title "Rain" this gives "<compress>/Rain/Rain.zip".
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle()) + "/"
				+ nameSegment(sr.getTitle()) + ".zip";
	}

	/**
	 * @return the pack's own folder, e.g. "<compress>/Rain/", where its zip and description go
	 */
	public static String getLocalPath(ScreenResource sr, Context context) {
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle()) + "/";
	}

	/**
	 * @return 大图片下载路径
	 */
	public static String getBigImagePath(ScreenResource sr, Context context) {
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle()) + "/"
				+ nameSegment(sr.getTitle()) + "big.jpg";
	}

	/**
	 * @return 小图片下载路径
	 */
	public static String getSmallImagePath(ScreenResource sr, Context context) {
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle()) + "/"
				+ nameSegment(sr.getTitle()) + "small.jpg";
	}

	/**
	 * 保存壁纸的路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getBackgroundDir(Context context) {
		ensureBaseDir(context);
		return baseDir + "/background";
	}

	/**
	 * bg下载路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getBgDir(Context context) {
		ensureBaseDir(context);
		// Capital "Bg" here is a different folder from the apply folder's lowercase "bg".
		return baseDir + "/Bg";
	}

	/**
	 * description.xml路径
	 * 
	 * @return
	 */
	public static String getDescriptionPath(ScreenResource sr, Context context) {
		return getCompressDir(context) + "/" + nameSegment(sr.getTitle())
				+ "/description.xml";
	}

	/**
	 * browser存放位置
	 * 
	 * @param context
	 * @return browser目标地址
	 */
	public static String getBrowserDir(Context context) {
		String parentDir = context.getFilesDir().toString();
		parentDir = parentDir.substring(0, parentDir.lastIndexOf("/"));

		return parentDir + "/resourceroute/.broswer";
	}

	/**
	 * apply存放位置
	 * 
	 * @param context
	 * @return apply目标地址
	 */

	public static String getApplyDir(Context context) {
		String parentDir = context.getFilesDir().toString();
		parentDir = parentDir.substring(0, parentDir.lastIndexOf("/"));

		return parentDir + "/resourceroute/.apply";
	}
	/**
	 * 保存自定义图片的路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getMyselfImagePath(Context context) {	
		
		
		return getBgDir(context) + "/myself.jpg";
	}
}
