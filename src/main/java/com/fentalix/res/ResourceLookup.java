/*
 * Static look-ups that turn a resource name into its id through the StorageInfo instance for the
 * given context.
 */
package com.fentalix.res;

import android.content.Context;

import com.fentalix.screensaver.view.content.util.StorageInfo;

/**
 * Finds the app's resources by name at run time, so no generated R class is needed.
 */
public final class ResourceLookup {

	private ResourceLookup() {
	}

	public static int getLayoutId(Context context, String name) {
		// Layouts, views and strings share StorageInfo's generic lookup, told apart only by the
		// type name passed first.
		return StorageInfo.getInstance(context).getResourceId("layout", name);
	}

	public static int getViewId(Context context, String name) {
		return StorageInfo.getInstance(context).getResourceId("id", name);
	}

	public static int getStringId(Context context, String name) {
		return StorageInfo.getInstance(context).getResourceId("string", name);
	}

	public static int getColorId(Context context, String name) {
		// Colors and drawables use StorageInfo's own dedicated lookups instead of the generic one.
		return StorageInfo.getInstance(context).getColorId(name);
	}

	public static int getDrawableId(Context context, String name) {
		return StorageInfo.getInstance(context).getDrawableId(name);
	}
}
