/*
 * Robolectric tests that drive the launcher, the tabbed main screen, its sliding operation panel,
 * the about page and the local tab against the stub server set up by Env. Each test starts from a
 * reset Env with the server in use, then builds MyTabActivity through mainScreen or from the
 * intent the launcher started, always running the full setup lifecycle. The helpers label, colour
 * and view resolve ids and colours by resource name through ResourceLookup, so assertions compare
 * live view state with named resources. Timed panel movement is checked only after idle has
 * advanced the main looper's clock.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.ScreenResource;
import com.fentalix.testing.Env;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the main screen with its tabs and panel, the local tab and the about page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Fetched again before every test, so helpers resolve ids and colours against the current
	 * test's application.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Reset runs before useServer, so each test configures the stub server on a fresh Env.
		Env.reset();
		app = RuntimeEnvironment.getApplication();
		Env.useServer(app);
	}

	/**
	 * Builds the main screen as the launcher would, with "class" set to "myTab"; a null netMore
	 * leaves the extra off and the first tab stays current, while "netresource" makes tab 1
	 * current at creation.
	 */
	private ActivityController<MyTabActivity> mainScreen(String netMore) {
		Intent intent = new Intent(app, MyTabActivity.class).putExtra("class", "myTab");
		if (netMore != null) {
			intent.putExtra("netmore", netMore);
		}
		return Robolectric.buildActivity(MyTabActivity.class, intent).setup();
	}

	/**
	 * Index follows the order of the tab widget's children, so 0 is the first label checked in
	 * showMainScreen.
	 */
	private TextView label(MyTabActivity activity, int index) {
		return (TextView) activity.getTabHost().getTabWidget().getChildAt(index)
				.findViewById(ResourceLookup.getViewId(app, "tab_indicator_text"));
	}

	/**
	 * Resolves a named colour resource to its value so it can be compared with
	 * getCurrentTextColor.
	 */
	private int colour(String name) {
		return app.getResources().getColor(ResourceLookup.getColorId(app, name));
	}

	private <T extends View> T view(MyTabActivity activity, String name) {
		return activity.findViewById(ResourceLookup.getViewId(app, name));
	}

	/**
	 * Advances the main looper's clock by ms and runs what falls due in that span, letting delayed
	 * work such as the panel slide finish before the asserts.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The README's start command runs this one: the launcher opens the main screen, and what the
	 * main screen shows is printed.
	 */
	@Test
	public void showMainScreen() {
		// setup runs the launcher through resume; by then it has already started the next activity
		// and marked itself finishing.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals("myTab", next.getStringExtra("class"));
		assertTrue(start.isFinishing());
		// The captured intent is reused unchanged, so the main screen gets exactly the extras the
		// launcher put in.
		MyTabActivity activity = Robolectric.buildActivity(MyTabActivity.class, next).setup().get();
		// The printed summary is the title text, a bar, then the four labels separated by spaces.
		StringBuilder shown = new StringBuilder(
				((TextView) view(activity, "tab_top_project_title")).getText());
		String[] labels = { "本地", "分类", "最热", "最新" };
		assertEquals(4, activity.getTabHost().getTabWidget().getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], label(activity, i).getText().toString());
			shown.append(i == 0 ? " | " : " ").append(label(activity, i).getText());
		}
		// With no netmore extra the first tab is current, and only its label has the selected
		// colour.
		assertEquals(0, activity.getTabHost().getCurrentTab());
		assertEquals(colour("content_tab_text_selected"), label(activity, 0).getCurrentTextColor());
		assertEquals(colour("color_2_title_text"), label(activity, 1).getCurrentTextColor());
		System.out.println("Main screen: " + shown + " (selected: " + label(activity, 0).getText() + ")");
	}

	@Test
	public void netMoreSelectsCategoryAndTabChangeRecolours() {
		MyTabActivity activity = mainScreen("netresource").get();
		TabHost tabHost = activity.getTabHost();
		// The netmore extra has picked the category tab before the first frame.
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals(colour("content_tab_text_selected"), label(activity, 1).getCurrentTextColor());

		// Changing tabs recolours every indicator: the new one gets the selected colour, and the
		// three others are checked against color_3_button_text rather than the color_2_title_text
		// seen on a fresh screen.
		tabHost.setCurrentTab(3);
		assertEquals(colour("content_tab_text_selected"), label(activity, 3).getCurrentTextColor());
		for (int i = 0; i < 3; i++) {
			assertEquals(colour("color_3_button_text"), label(activity, i).getCurrentTextColor());
		}
	}

	@Test
	public void settingButtonMenuKeyAndBackMoveThePanel() {
		MyTabActivity activity = mainScreen(null).get();
		View main = view(activity, "tab_main_layout");
		View operation = view(activity, "tab_operation_view");
		View setting = view(activity, "tab_top_icon_setting");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The setting button slides the panel in: the operation view becomes visible and the main
		// layout is pushed left by four fifths of its width, so a 480 px layout ends with
		// leftMargin -384.
		setting.performClick();
		idle(300);
		assertEquals(View.VISIBLE, operation.getVisibility());
		assertEquals(-main.getWidth() * 4 / 5, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).leftMargin);
		// A zero width would make the expected margin 0 and the margin check above pass without
		// any slide, so the width is required to be positive.
		assertTrue(main.getWidth() > 0);
		// The button itself carries an animation while the panel is open.
		assertNotNull(setting.getAnimation());

		// Back only closes the open panel.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		idle(300);
		// Back was consumed: the activity keeps running, the panel goes invisible rather than gone
		// and the margin is back to 0.
		assertFalse(activity.isFinishing());
		assertEquals(View.INVISIBLE, operation.getVisibility());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) main.getLayoutParams()).leftMargin);

		// MENU opens the closed panel the same way the setting button does.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(300);
		assertEquals(View.VISIBLE, operation.getVisibility());
	}

	@Test
	public void backExitsByVersionType() {
		MyTabActivity shipped = mainScreen(null).get();
		// With the panel closed and the default metadata, back finishes the main screen.
		shipped.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shipped.isFinishing());

		// versiontype "single" is written into the package metadata, which only activities created
		// afterwards read; back still finishes in that mode.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("versiontype", "single");
		MyTabActivity single = mainScreen(null).get();
		single.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(single.isFinishing());
	}

	/** Icon -> about page -> check for updates: the server has no newer version, so a toast. */
	@Test
	public void iconOpensAboutWhoseCheckShowsNoUpdateToast() {
		MyTabActivity activity = mainScreen(null).get();
		// The click only records the started intent; the about page is built from it below.
		view(activity, "icon_button").performClick();
		Intent next = shadowOf((Activity) activity).getNextStartedActivity();
		assertEquals(AboutProject.class.getName(), next.getComponent().getClassName());

		// The catalog's version is 2: the installed one is made 2 as well.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("update", 2);
		// Built after the metadata change, so the page compares against an installed update value
		// of 2.
		AboutProject about = Robolectric.buildActivity(AboutProject.class, next).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(
				ResourceLookup.getViewId(app, "about_version_text"))).getText().toString());
		about.findViewById(ResourceLookup.getViewId(app, "about_check_update_button")).performClick();
		// Check for updates finishes the page at once while the answer arrives later, so the toast
		// is polled for instead of read directly.
		assertTrue(about.isFinishing());
		Env.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(ResourceLookup.getStringId(app, "about_update_is_new")),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localTabListsBuiltInPack() throws Exception {
		MyTabActivity activity = mainScreen(null).get();
		// Tab 0 is current, so the tab host's current child activity is the local preview.
		LocalPreviewActivity local = (LocalPreviewActivity) activity.getCurrentActivity();
		GridView grid = local.findViewById(ResourceLookup.getViewId(app, "local_grid"));
		// The grid is filled asynchronously; the wait only ends once at least one item exists, and
		// then exactly one built-in pack is expected.
		Env.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Aurora", ((ScreenResource) grid.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void destroyEndsSessionOnlyForMyTab() {
		// The manager's identity marks the session: getInstance returns this same object until a
		// session ends.
		ResourceManager kept = ResourceManager.getInstance(app);
		Intent other = new Intent(app, MyTabActivity.class).putExtra("class", "other");
		// A class extra other than myTab: destroying this screen leaves the manager in place.
		Robolectric.buildActivity(MyTabActivity.class, other).setup().destroy();
		assertSame(kept, ResourceManager.getInstance(app));
		// Started with no extras at all: the tabs are built and the session is kept as well.
		ActivityController<MyTabActivity> bare = Robolectric.buildActivity(MyTabActivity.class,
				new Intent(app, MyTabActivity.class)).setup();
		assertEquals(4, bare.get().getTabHost().getTabWidget().getChildCount());
		bare.destroy();
		assertSame(kept, ResourceManager.getInstance(app));

		// Only destroying a myTab screen ends the session, so getInstance then returns a different
		// manager.
		mainScreen(null).destroy();
		assertNotSame(kept, ResourceManager.getInstance(app));
	}
}
