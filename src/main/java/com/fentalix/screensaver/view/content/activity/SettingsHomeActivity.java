/*
 * Shows the launcher and home settings screen, built from BaseSettingLayout rows. onCreate first
 * fills the static SettingsTheme fields with sizes, colours and drawables looked up by name. It
 * then inflates the layout and registers a receiver that refreshes the set-launcher row on
 * action_settings_refresh. On every resume the activity checks which package handles the home
 * activity and stores the clean_launcher and lock_home flags as opposite values. ResourceManager
 * state is saved with the instance state and restored at the start of onCreate.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.controler.tools.prefs.SettingsStore;
import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.view.content.adapter.LauncherResolver;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.SettingsTheme;
import com.tendcloud.tenddata.TCAgent;

public class SettingsHomeActivity extends Activity implements View.OnClickListener {

	/**
	 * Of the three rows, only setLauncherLayout is used after it is looked up, by the refresh
	 * receiver.
	 */
	BaseSettingLayout setLauncherLayout;
	BaseSettingLayout cleanLauncherLayout;
	BaseSettingLayout lockHomeLayout;
	
	private ImageView backButton;
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_settings_refresh".equals(action)) {
				setLauncherLayout.refresh();
			}
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores first, before the theme is set or the layout is built, using the bundle written
		// in onSaveInstanceState.
		ResourceManager.getInstance(this).restoreState(savedInstanceState);
		
		// These SettingsTheme fields are static, so the values are shared by every user of the
		// class in the process and stay set after this activity ends. All of them are assigned
		// before setContentView inflates the layout.
		SettingsTheme.titleTextSize = 18;
		SettingsTheme.titleTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_title_text")),
				getResources().getColor(ResourceLookup.getColorId(this, "color_3_title_text"))};

		// Both message colour slots receive the same colour.
		SettingsTheme.messageTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text")),
				getResources().getColor(ResourceLookup.getColorId(this, "color_2_message_text"))};
		
		SettingsTheme.dialogTitleTextSize = 18;
		
		// The second slot of the dialog title and dialog button colours is fixed to Color.GRAY
		// rather than read from resources.
		SettingsTheme.dialogTitleTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_1_title_text")),
				Color.GRAY};
		SettingsTheme.dialogButtonTextColors = new int[]{
				getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text")),
				Color.GRAY};
		
		SettingsTheme.dialogMessageBackground = ResourceLookup.getDrawableId(this, "dialog_message_bg");
		SettingsTheme.dialogTitleBackground = ResourceLookup.getDrawableId(this, "dialog_title_bg");
		SettingsTheme.checkboxDrawable = ResourceLookup.getDrawableId(this, "settings_checkbox");
		SettingsTheme.radioButtonDrawable = ResourceLookup.getDrawableId(this, "radio_button_2");
		SettingsTheme.buttonTextSize = 16;
		SettingsTheme.buttonBackground = ResourceLookup.getDrawableId(this, "button_1_bg");
		SettingsTheme.buttonTextColor = getResources().getColor(ResourceLookup.getColorId(this, "color_1_button_text"));
		SettingsTheme.arrowDrawable = ResourceLookup.getDrawableId(this, "image_arrow_3_toward_right");

		setContentView(ResourceLookup.getLayoutId(this, "activity_settings_lockhome"));
		
		backButton = (ImageView) findViewById(ResourceLookup.getViewId(this,
				"settings_back_imageview"));
		backButton.setImageResource(ResourceLookup.getDrawableId(this, "image_back_1"));
		backButton.setOnClickListener(this);
		cleanLauncherLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_clean_launcher"));
		setLauncherLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_set_launcher"));
		lockHomeLayout = (BaseSettingLayout) findViewById(ResourceLookup.getViewId(this, "setting_lock_home"));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		// Pairs with the unregisterReceiver call in onDestroy.
		registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// If the home package is the platform's own "android" package or the other listed package,
		// clean_launcher becomes false and lock_home becomes true; any other package gives the
		// reverse. Both flags are rewritten on every resume.
		ResolveInfo info = LauncherResolver.getHomeActivity(this);
		String packageName = info.activityInfo.applicationInfo.packageName;
		
		if ("android".equals(packageName) || "com.miui.home".equals(packageName)) {
			SettingsStore.getInstance(this).putBoolean("clean_launcher", false);
			SettingsStore.getInstance(this).putBoolean("lock_home", true);
		} else {
			SettingsStore.getInstance(this).putBoolean("clean_launcher", true);
			SettingsStore.getInstance(this).putBoolean("lock_home", false);
		}
	}

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The manager writes its state before super saves the rest of the bundle.
		ResourceManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}
}
