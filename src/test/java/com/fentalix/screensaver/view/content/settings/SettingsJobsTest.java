/*
 * Robolectric tests of SettingsHomeActivity, its set-launcher, clean-launcher and lock-home rows
 * and their dialogs, with home activities registered in the shadow package manager through
 * addHome. Each row is a BaseSettingLayout found by id name, and text flattens a view tree into
 * its TextView texts each followed by a bar, so order and content are checked in one string.
 * Dialogs are picked up with ShadowDialog.getLatestDialog after a click, and the main looper is
 * idled wherever a click or broadcast posts work. Row state and choices are read back from
 * SettingsStore, which the screen writes on resume and on OK.
 */
package com.fentalix.screensaver.view.content.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.controler.tools.prefs.SettingsStore;
import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.view.content.activity.MyTabActivity;
import com.fentalix.screensaver.view.content.activity.SettingsHomeActivity;
import com.fentalix.screensaver.view.content.activity.StartActivity;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.testing.Env;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its rows and its three dialogs, with launchers registered as the device's. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private Application app;
	/**
	 * The home intent addHome registers against, so the screen's home queries resolve to the
	 * registered activities.
	 */
	private final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

	@Before
	public void setUp() {
		Env.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Registers a home activity; the first one registered answers as the default home. */
	private void addHome(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Home";
		// The non-localized label is what the package manager reports, and so what the dialogs
		// show.
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, info);
	}

	private SettingsHomeActivity open() {
		return Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
	}

	private BaseSettingLayout row(SettingsHomeActivity a, String id) {
		// Ids are resolved by name in this app's package.
		return (BaseSettingLayout) a.findViewById(a.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	/**
	 * A RadioButton is a TextView too, so it contributes its own text and bar; views that are
	 * neither text nor group add nothing.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** Clicks the row, then OK in the dialog it opened; answers that dialog. */
	private SettingDialog clickRowThenOk(BaseSettingLayout row) {
		row.performClick();
		SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
		// button1 is the dialog's positive button.
		dialog.findViewById(android.R.id.button1).performClick();
		// Runs what OK posted, such as starting an activity or dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Launcher -> main screen -> setting button -> 设置 in the panel -> the three rows; back finishes. */
	@Test
	public void panelOpensScreenWithThreeRowsAndBackFinishes() throws Exception {
		// A default home is registered so the settings screen has one to resolve on resume.
		addHome("android", "Chooser");
		Env.useServer(app);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		MyTabActivity main = Robolectric.buildActivity(MyTabActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		main.findViewById(ResourceLookup.getViewId(app, "tab_top_icon_setting")).performClick();
		// The same 300 ms used by the main screen tests lets the panel finish opening before its
		// button is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		TextView setting = main.findViewById(ResourceLookup.getViewId(app, "operation_btn_setting"));
		assertTrue(setting.isShown());
		assertEquals("设置", setting.getText().toString());
		setting.performClick();
		SettingsHomeActivity a = Robolectric.buildActivity(SettingsHomeActivity.class,
				shadowOf((Activity) main).getNextStartedActivity()).setup().get();
		// Each row starts with its title text.
		assertTrue(text(row(a, "setting_set_launcher")).startsWith("设置桌面|"));
		assertTrue(text(row(a, "setting_clean_launcher")).startsWith("清除默认桌面|"));
		assertTrue(text(row(a, "setting_lock_home")).startsWith("锁定桌面|"));
		a.findViewById(a.getResources().getIdentifier("settings_back_imageview", "id", app.getPackageName()))
				.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumeStoresFlagsOfDefaultHomeAndRowsFollow() {
		// With the android package as default home, resume stores clean_launcher false and
		// lock_home true, and the rows enable to match.
		addHome("android", "Chooser");
		ActivityController<SettingsHomeActivity> c = Robolectric.buildActivity(SettingsHomeActivity.class).setup();
		SettingsStore store = SettingsStore.getInstance(app);
		assertFalse(store.getBoolean("clean_launcher"));
		assertTrue(store.getBoolean("lock_home"));
		assertFalse(row(c.get(), "setting_clean_launcher").isEnabled());
		assertTrue(row(c.get(), "setting_lock_home").isEnabled());

		// The removal must come first because the first home registered answers as default; after
		// it the other launcher is the default, resume flips both flags, and the rows follow.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(home, "android");
		addHome("com.other.launcher", "Other");
		c.pause().resume();
		assertTrue(store.getBoolean("clean_launcher"));
		assertFalse(store.getBoolean("lock_home"));
		assertTrue(row(c.get(), "setting_clean_launcher").isEnabled());
		assertFalse(row(c.get(), "setting_lock_home").isEnabled());
	}

	@Test
	public void refreshBroadcastRereadsSetLauncherRow() {
		addHome("android", "Chooser");
		SettingsHomeActivity a = open();
		// Saving a title alone does not redraw the row; the refresh broadcast makes it read the
		// store again.
		SettingsStore.getInstance(app).saveTitle("set_launcher", "Nova");
		assertFalse(text(row(a, "setting_set_launcher")).contains("Nova"));
		a.sendBroadcast(new Intent("action_settings_refresh"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(row(a, "setting_set_launcher")).contains("Nova|"));
	}

	@Test
	public void setHomeDialogListsOtherLaunchersAndSavesChoice() {
		addHome("com.a.launcher", "Alpha");
		// This app's own home is registered between the two others but must not be listed.
		addHome(app.getPackageName(), "Self");
		addHome("com.b.launcher", "Beta");
		// A saved value of com.b.launcher makes Beta the checked choice when the dialog opens.
		SettingsStore.getInstance(app).saveValue("set_launcher", "com.b.launcher");
		SettingsHomeActivity a = open();
		row(a, "setting_set_launcher").performClick();
		SetHomeDialog dialog = (SetHomeDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, dialog.rg.getChildCount());
		LinearLayout alpha = (LinearLayout) dialog.rg.getChildAt(0);
		LinearLayout beta = (LinearLayout) dialog.rg.getChildAt(1);
		// substring(1) drops the first character of each flattened row before the launcher labels
		// are compared.
		assertEquals("Alpha|Beta|", text(alpha).substring(1) + text(beta).substring(1));
		assertFalse(((RadioButton) alpha.getChildAt(0)).isChecked());
		assertTrue(((RadioButton) beta.getChildAt(0)).isChecked());
		// OK without a click keeps the checked launcher.
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("Beta", SettingsStore.getInstance(app).getTitle("set_launcher"));

		row(a, "setting_set_launcher").performClick();
		dialog = (SetHomeDialog) ShadowDialog.getLatestDialog();
		alpha = (LinearLayout) dialog.rg.getChildAt(0);
		beta = (LinearLayout) dialog.rg.getChildAt(1);
		// A click on the radio, then on one row and back to the other: the last click wins and
		// only one stays checked.
		alpha.getChildAt(0).performClick();
		beta.performClick();
		alpha.performClick();
		assertTrue(((RadioButton) alpha.getChildAt(0)).isChecked());
		assertFalse(((RadioButton) beta.getChildAt(0)).isChecked());
		dialog.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// OK stores the package as value and the label as title, then the row shows the new title.
		assertEquals("com.a.launcher", SettingsStore.getInstance(app).getValue("set_launcher"));
		assertEquals("Alpha", SettingsStore.getInstance(app).getTitle("set_launcher"));
		assertTrue(text(row(a, "setting_set_launcher")).contains("Alpha|"));
	}

	@Test
	public void cleanLauncherOkOpensDetailsOfDefaultLauncher() {
		// Only another launcher is registered, so it is the default home the clean dialog acts on.
		addHome("com.other.launcher", "Other");
		SettingsHomeActivity a = open();
		clickRowThenOk(row(a, "setting_clean_launcher"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		// The details screen targets that launcher's package as a package: URI.
		assertEquals("package:com.other.launcher", started.getDataString());
	}

	@Test
	public void lockHomeNamesThisAppAndOkOpensHomeChooser() {
		addHome("android", "Chooser");
		SettingsHomeActivity a = open();
		SettingDialog dialog = clickRowThenOk(row(a, "setting_lock_home"));
		String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
		// The lock dialog quotes this app's label between corner quotation marks.
		assertTrue(text(dialog.getWindow().getDecorView()).contains("“" + label + "”"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		// OK starts a MAIN intent in the HOME category carrying screen.saver.tag 3.
		assertEquals(3, started.getIntExtra("screen.saver.tag", 0));
	}
}
