package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.widget.FrameLayout;

import com.fentalix.screensaver.view.saver.region.ScreenRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen saver layout that keeps the touch rects of its pack (see CombinedItemHolder.parseRects).
 */
public class ScreenSaverLayout extends FrameLayout {
	private final List<ScreenRect> rects = new ArrayList<ScreenRect>();

	public ScreenSaverLayout(Context context) {
		super(context);
	}

	public void addRect(ScreenRect rect) {
		rects.add(rect);
	}

	/**
	 * The rects in the order they were added.
	 */
	public List<ScreenRect> getRects() {
		return rects;
	}
}
