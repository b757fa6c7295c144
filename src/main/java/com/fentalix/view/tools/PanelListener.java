package com.fentalix.view.tools;

/**
 * Told by a SlidingPanel when its move to the open or closed position has ended.
 */
public interface PanelListener {

	void onPanelOpened(SlidingPanel panel);

	void onPanelClosed(SlidingPanel panel);
}
