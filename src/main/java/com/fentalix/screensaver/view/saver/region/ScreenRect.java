package com.fentalix.screensaver.view.saver.region;

import com.fentalix.screensaver.view.content.settings.ClickRegion;
import com.fentalix.screensaver.view.content.welcome.DownRect;

/**
 * One named touch rect of a screen saver pack: where a press starts (down rect) and where its
 * release acts (up rect).
 */
public class ScreenRect {
	private String name;
	private DownRect downRect;
	private ClickRegion upRect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DownRect getDownRect() {
		return downRect;
	}

	public void setDownRect(DownRect downRect) {
		this.downRect = downRect;
	}

	public ClickRegion getUpRect() {
		return upRect;
	}

	public void setUpRect(ClickRegion upRect) {
		this.upRect = upRect;
	}
}
