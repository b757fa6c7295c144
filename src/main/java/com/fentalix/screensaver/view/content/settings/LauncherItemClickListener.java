package com.fentalix.screensaver.view.content.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fentalix.settings.view.SettingRadioButton;

/**
 * A click on a launcher's row in SetHomeDialog selects that launcher.
 */
public class LauncherItemClickListener implements View.OnClickListener {

	private SetHomeDialog dialog;
	private LinearLayout row;

	public LauncherItemClickListener(SetHomeDialog dialog, LinearLayout row) {
		this.dialog = dialog;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		select(dialog, (SettingRadioButton) row.getChildAt(0));
	}

	/**
	 * Makes the radio's id the dialog's selection and checks that radio only. Each row of
	 * dialog.rg holds its radio as first child.
	 */
	static void select(SetHomeDialog dialog, SettingRadioButton radio) {
		dialog.selectedIndex = radio.getId();
		for (int i = 0; i < dialog.rg.getChildCount(); i++) {
			RadioButton other = (RadioButton) ((LinearLayout) dialog.rg.getChildAt(i)).getChildAt(0);
			other.setChecked(other == radio);
		}
	}
}
