/*
 * A radio button whose button image is the drawable resource id held in
 * SettingsTheme.radioButtonDrawable.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.RadioButton;

/**
 * A radio button drawn with SettingsTheme.radioButtonDrawable.
 */
public class SettingRadioButton extends RadioButton {

	public SettingRadioButton(Context context) {
		super(context);
		setButtonDrawable(SettingsTheme.radioButtonDrawable);
	}
}
