/*
 * Runs one update check off the caller's thread. It reads the installed version number from the
 * app's manifest meta-data, fetches a version file from the screen server and compares the two
 * numbers. A newer remote number opens the server's share page in a new task and reports true to
 * the checker's listener; any other outcome reports false. The listener is called on this
 * background thread, and it is called even after a failed fetch.
 */
package com.fentalix.screensaver.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.screensaver.download.ScreenUrlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class UpdateTask implements Runnable {

	private UpdateChecker checker = null;

	private final Context context;

	UpdateTask(final UpdateChecker checker, final Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public final void run() {
		int installedVersion = 0;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Bundle.getInt returns 0 when the "update" key is absent, so a missing entry compares
			// as version 0.
			installedVersion = bundle.getInt("update");
		} catch (NameNotFoundException e) {
			installedVersion = 0;
			e.printStackTrace();
		}

		int remoteVersion = 0;
		InputStream xmlData = null;
		try {
			URL url = new URL(ScreenUrlBuilder.getServer(context) + "/file/downloadXml/apkVersion.xml");
			xmlData = (InputStream) url.getContent();
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(xmlData, "utf-8");
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xml.getName();
					if ("livewallpaper".equals(name)) {
						// nextText leaves the parser on the end tag, so the next() that follows
						// moves past it. A later livewallpaper tag would overwrite this value.
						remoteVersion = Integer.parseInt(xml.nextText());
					}
					break;
				}
				xml.next();
				eventType = xml.getEventType();
			}
		} catch (MalformedURLException e) {
			// Every failure broadcasts check_updata_failed; remoteVersion keeps whatever was read
			// before the failure, which is 0 if the tag was never reached.
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		} catch (IOException e) {
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		}catch (Exception e) {
			context.sendBroadcast(new Intent("check_updata_failed"));
		}
		FileUtils.close(xmlData);

		// Example: installed 3 and remote 5 opens the page and reports true; remote 3, or an
		// unread 0, reports false.
		if (remoteVersion > installedVersion) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the context here need not be an Activity.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent.setData(Uri.parse(ScreenUrlBuilder.getServer(context) + "/shareApk.html?source=weibo"));
			context.startActivity(viewIntent);
			if (checker.listener != null) {
				checker.listener.onUpdateChecked(true);
			}
		} else {
			if (checker.listener != null) {
				checker.listener.onUpdateChecked(false);
			}
		}
	}
}
