package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Look-ups of the home (launcher) activities and of system properties; an instance is also the row
 * holder of ImageGridAdapter.
 */
public class LauncherResolver {
	public TextView text;
	public ImageView image;

	public LauncherResolver() {
	}

	public LauncherResolver(ImageGridAdapter adapter) {
	}

	private static Intent homeIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}

	/**
	 * The current default home activity. With no default set, Android answers its chooser, whose
	 * package is "android".
	 */
	public static ResolveInfo getHomeActivity(Context context) {
		return context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * Every installed home activity.
	 */
	public static List<ResolveInfo> getLaunchers(Context context) {
		return context.getPackageManager().queryIntentActivities(homeIntent(), 0);
	}

	/**
	 * The rest of the first line of /system/build.prop that starts with the prefix (for example
	 * "ro.miui.ui.version.name="), or null when there is none or the file cannot be read.
	 */
	public static String getSystemProperty(String prefix) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/system/build.prop"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(prefix)) {
					return line.substring(prefix.length());
				}
			}
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
