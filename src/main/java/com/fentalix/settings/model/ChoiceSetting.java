package com.fentalix.settings.model;

import android.content.Context;

/**
 * A setting whose value is one entry chosen in its dialog, stored with the entry's title.
 */
public class ChoiceSetting extends Setting {

	public ChoiceSetting(Context context, String key, String title) {
		super(context, key, title);
	}
}
