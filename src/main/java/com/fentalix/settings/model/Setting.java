package com.fentalix.settings.model;

import android.content.Context;

import com.fentalix.controler.tools.prefs.SettingsStore;

/**
 * One entry of the settings screen: its key, its title, and its value as stored in SettingsStore.
 */
public abstract class Setting {

	private Context context;
	private String key;
	private String title;

	public Setting(Context context, String key, String title) {
		this.context = context;
		this.key = key;
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The stored value, read afresh on each call; "" when none is stored, never null.
	 */
	public String getValue() {
		return SettingsStore.getInstance(context).getValue(key);
	}
}
