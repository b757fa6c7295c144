package com.fentalix.settings.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.prefs.SettingsStore;
import com.fentalix.res.ResourceLookup;
import com.fentalix.settings.model.ChoiceSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.SettingTextView;
import com.fentalix.settings.view.SettingsTheme;

/**
 * One row of the settings screen: the setting's title, the title of its stored value and an arrow.
 * A click opens the setting's dialog. The unprefixed layout attributes name the row: "key" (the
 * SettingsStore key), "title" (a string resource name) and "dialog" (a SettingDialog class with a
 * (Context, Setting) constructor). The row is enabled while the stored boolean under its key is
 * true (an unset flag counts as true) and follows changes of that flag.
 */
public class BaseSettingLayout extends LinearLayout implements View.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener, DialogInterface.OnDismissListener {

	private Setting setting;
	private String dialogClass;
	private SettingTextView titleView;
	private SettingTextView valueView;

	public BaseSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String key = attrs.getAttributeValue(null, "key");
		String title = context.getString(ResourceLookup.getStringId(context, attrs.getAttributeValue(null, "title")));
		this.setting = new ChoiceSetting(context, key, title);
		this.dialogClass = attrs.getAttributeValue(null, "dialog");

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(20, 20, 20, 20);
		titleView = new SettingTextView(context);
		titleView.setText(title);
		titleView.setTextSize(SettingsTheme.titleTextSize);
		addView(titleView);
		valueView = new SettingTextView(context);
		valueView.setGravity(Gravity.RIGHT);
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView arrow = new ImageView(context);
		arrow.setImageResource(SettingsTheme.arrowDrawable);
		addView(arrow);

		setOnClickListener(this);
		SettingsStore.getInstance(context).registerListener(this);
		refresh();
	}

	/**
	 * Re-reads the stored value title and the enabled flag.
	 */
	public void refresh() {
		SettingsStore store = SettingsStore.getInstance(getContext());
		boolean enabled = store.getBoolean(setting.getKey());
		setEnabled(enabled);
		int state = enabled ? 0 : 1;
		titleView.setTextColor(SettingsTheme.titleTextColors[state]);
		valueView.setTextColor(SettingsTheme.messageTextColors[state]);
		valueView.setText(store.getTitle(setting.getKey()));
	}

	@Override
	public void onClick(View v) {
		SettingDialog dialog;
		try {
			dialog = (SettingDialog) Class.forName(dialogClass)
					.getConstructor(Context.class, Setting.class).newInstance(getContext(), setting);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no dialog " + dialogClass, e);
		}
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		refresh();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (setting.getKey().equals(key)) {
			refresh();
		}
	}
}
