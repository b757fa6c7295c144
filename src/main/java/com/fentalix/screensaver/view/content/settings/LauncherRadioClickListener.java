package com.fentalix.screensaver.view.content.settings;

import android.view.View;

import com.fentalix.settings.view.SettingRadioButton;

/**
 * A click on a launcher's radio button in SetHomeDialog selects that launcher.
 */
public class LauncherRadioClickListener implements View.OnClickListener {

	private SetHomeDialog dialog;
	private SettingRadioButton radio;

	public LauncherRadioClickListener(SetHomeDialog dialog, SettingRadioButton radio) {
		this.dialog = dialog;
		this.radio = radio;
	}

	@Override
	public void onClick(View v) {
		LauncherItemClickListener.select(dialog, radio);
	}
}
