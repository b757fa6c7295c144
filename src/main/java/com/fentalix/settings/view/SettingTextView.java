package com.fentalix.settings.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view in the message colour of SettingsTheme.
 */
public class SettingTextView extends TextView {

	public SettingTextView(Context context) {
		super(context);
		setTextColor(SettingsTheme.messageTextColors[0]);
	}
}
