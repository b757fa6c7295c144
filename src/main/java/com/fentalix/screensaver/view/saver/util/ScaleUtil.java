package com.fentalix.screensaver.view.saver.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales pack coordinates, drawn for a 480x800 screen, to the pixels of this screen.
 */
public final class ScaleUtil {
	private static final int DESIGN_WIDTH = 480;
	private static final int DESIGN_HEIGHT = 800;

	private ScaleUtil() {
	}

	/**
	 * E.g. 240 gives 360 on a 720 px wide screen.
	 */
	public static int scaleX(int x) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return x * metrics.widthPixels / DESIGN_WIDTH;
	}

	/**
	 * E.g. 400 gives 640 on a 1280 px high screen.
	 */
	public static int scaleY(int y) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return y * metrics.heightPixels / DESIGN_HEIGHT;
	}
}
