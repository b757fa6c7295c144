/*
 * Builds request URLs for the content server's listing endpoints and, as an UpdateCallback,
 * broadcasts when an update check finds nothing new. Every URL starts with getServer's address.
 * Three builders append the manifest meta-data "core" integer as codeVersion, and each builder
 * returns null if the package's own info cannot be found.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fentalix.screensaver.cache.UpdateCallback;

/**
 * 更新在线壁纸数据后调用的回调类
 * 
 */
public class ScreenUrlBuilder implements UpdateCallback {
	private ResourceManager manager;
	/**
	 * manager is set only here and onUpdateChecked uses it, so the no-argument constructor leaves
	 * it null.
	 */
	ScreenUrlBuilder(ResourceManager manager) {
		this.manager=manager;

	}

	public ScreenUrlBuilder() {
		super();
	}

	/**
	 * The content server's address, without a trailing slash: the "address" value of the "server"
	 * preferences, shipped as http://203.0.113.10.
	 */
	public static String getServer(Context context) {
		return context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("address",
				"http://203.0.113.10");
	}

	@Override
	public final void onUpdateChecked(boolean needUpdate) {
		// Only a negative result broadcasts; true does nothing here.
		if (needUpdate==false) {
			manager.sendBroadcastAction("screen_no_update",null,"\u4e0d\u9700\u8981\u66f4\u65b0");
		}
	}

	public static String buildDownloadUrl( int pageNum,int packNumForOnePage,Context context) {

		String url = null;
		try {

			// With pageNum 2, packNumForOnePage 10 and core 5 the result is
			// <server>/GetDownload.xml?pageNum=2&packNumForOnePage=10&userId=0&codeVersion=5; a
			// missing "core" key reads as 0.
			url = getServer(context) + "/GetDownload.xml"
					+ "?pageNum="
					+ pageNum
					+ "&packNumForOnePage="
					+ packNumForOnePage
					+ "&userId=0"
					+ "&codeVersion="
					+ (""
							+ context.getPackageManager()
									.getApplicationInfo(context.getPackageName(),
											PackageManager.GET_META_DATA).metaData
									.getInt("core"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildClassDownloadUrl(String classId, int pageNum,
			int packNumForOnePage, Context context) {

		String url = null;
		try {

			// Same query as buildDownloadUrl, with "&classId=" and classId appended as given,
			// without URL encoding.
			url =
					getServer(context) + "/GetDownload.xml"
					+ "?pageNum="
					+ pageNum
					+ "&packNumForOnePage="
					+ packNumForOnePage
					+ "&userId=0"
					+ "&codeVersion="
					+ (""
							+ context.getPackageManager()
									.getApplicationInfo(context.getPackageName(),
											PackageManager.GET_META_DATA).metaData
									.getInt("core"))
					+

					"&classId=" + classId;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildHotDownloadUrl(int pageNum, int packNumForOnePage,
			Context context) {

		String url = null;
		try {
			// Uses the GetHotDownload.xml endpoint with the same parameters as buildDownloadUrl.
			url = getServer(context) + "/GetHotDownload.xml" + "?pageNum=" + pageNum
					+ "&packNumForOnePage=" + packNumForOnePage + "&userId=0"
					+ "&codeVersion="
					+ (""
									+ context.getPackageManager()
									.getApplicationInfo(context.getPackageName(),
											PackageManager.GET_META_DATA).metaData
									.getInt("core"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return url;
	}

	public static String buildDownloadImgsUrl(int pageNum,
			int packNumForOnePage, Context context) {
		String url = null;
		try {
			context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getInt("core");
			// Only the two paging parameters go into this URL.
			url = getServer(context) + "/GetDownloadImgs.xml"
					+ "?pageNum="
					+ pageNum
					+ "&packNumForOnePage="
					+ packNumForOnePage;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return url;
	}
}
