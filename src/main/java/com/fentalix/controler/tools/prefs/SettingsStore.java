package com.fentalix.controler.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings screen's stored values, kept in the SharedPreferences file "settings". A key's
 * boolean flag is stored under the key itself, its chosen value and the value's title under
 * key + "_value" and key + "_title".
 */
public class SettingsStore {

	private static SettingsStore instance;
	private SharedPreferences prefs;

	private SettingsStore(Context context) {
		this.prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static SettingsStore getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsStore(context);
		}
		return instance;
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * An unset flag reads as true.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, true);
	}

	public void saveValue(String key, String value) {
		prefs.edit().putString(key + "_value", value).commit();
	}

	/**
	 * The saved value, or "" when none is saved.
	 */
	public String getValue(String key) {
		return prefs.getString(key + "_value", "");
	}

	public void saveTitle(String key, String title) {
		prefs.edit().putString(key + "_title", title).commit();
	}

	/**
	 * The saved title, or "" when none is saved.
	 */
	public String getTitle(String key) {
		return prefs.getString(key + "_title", "");
	}

	/**
	 * The listener hears every change of the stored settings. The preferences hold it weakly.
	 */
	public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}
}
