/*
 * Builds its whole view tree in code when first shown: a title TextView from the setting, a body
 * holding the subclass's content view, and a row of two equal buttons below it. Subclasses supply
 * getContentView and changeSetting, and both buttons route to onClick, which tells them apart by
 * identity.
 */
package com.fentalix.settings.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingsTheme;

/**
 * A dialog that changes one setting: the setting's title, the subclass's content view, and an OK
 * button (id android.R.id.button1) that calls changeSetting and closes, beside a cancel button
 * (android.R.id.button2). The views are built when the dialog is first shown.
 */
public abstract class SettingDialog extends Dialog implements View.OnClickListener {

	private Setting setting;
	/**
	 * Kept so onClick can tell OK apart from cancel.
	 */
	private Button okButton;

	public SettingDialog(Context context, Setting setting) {
		super(context);
		this.setting = setting;
	}

	public Setting getSetting() {
		return setting;
	}

	/**
	 * Applies the user's choice; called when OK is pressed.
	 */
	public abstract void changeSetting();

	/**
	 * The body shown between the title and the buttons.
	 */
	public abstract View getContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView at the end of onCreate; the TextView below takes the
		// place of the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setText(setting.getTitle());
		title.setTextSize(SettingsTheme.dialogTitleTextSize);
		title.setTextColor(colors(SettingsTheme.dialogTitleTextColors));
		title.setBackgroundResource(SettingsTheme.dialogTitleBackground);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(20, 12, 20, 12);
		root.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundResource(SettingsTheme.dialogMessageBackground);
		body.setPadding(20, 12, 20, 12);
		// Called once per onCreate, so the subclass can build its view there; the view sits above
		// the buttons inside the same body background.
		body.addView(getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		okButton = button(ResourceLookup.getStringId(context, "setting_dialog_ok"), android.R.id.button1);
		// Width 0 with weight 1 on both buttons splits the row into equal halves.
		buttons.addView(okButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(ResourceLookup.getStringId(context, "setting_dialog_cancel"), android.R.id.button2),
				new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		body.addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		root.addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			changeSetting();
		}
		// Runs after changeSetting, so a dismiss listener already sees the new value; cancel skips
		// straight here.
		dismiss();
	}

	private Button button(int textId, int id) {
		Button button = new Button(getContext());
		button.setId(id);
		// Resolves the string resource id that onCreate looked up by name.
		button.setText(textId);
		button.setTextSize(SettingsTheme.buttonTextSize);
		button.setTextColor(colors(SettingsTheme.dialogButtonTextColors));
		button.setBackgroundResource(SettingsTheme.buttonBackground);
		button.setOnClickListener(this);
		return button;
	}

	/** The first colour when enabled, the second when not. */
	private static ColorStateList colors(int[] pair) {
		// The state sets are tried in order, so the empty set, which matches anything, must come
		// last or the enabled colour would never be used.
		return new ColorStateList(new int[][] { { android.R.attr.state_enabled }, {} }, pair);
	}
}
