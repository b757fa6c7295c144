/*
 * Robolectric tests of PointNotEnoughActivity. Each test starts from Env.reset and drives the
 * activity through setup, sometimes from a saved Bundle. Views are looked up by resource name
 * through ResourceLookup. The main looper is idled after setup and after each broadcast, so posted
 * work and receivers have run before any text is read. The balance is set and read through the
 * ExitHelper singleton, and the point_change broadcast makes the page check it again.
 */
package com.fentalix.points.wrapper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.fentalix.da.wrapper.ExitHelper;
import com.fentalix.res.ResourceLookup;
import com.fentalix.testing.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The points page: single item, VIP page, refresh, collect, point_change, paying, state. */
@RunWith(RobolectricTestRunner.class)
public class PointNotEnoughActivityTest {
	/**
	 * Sending this action makes the open page react to a change in points, as the last three tests
	 * show.
	 */
	private static final String POINT_CHANGE = "com.fentalix.da.wrapper.point_change";
	private Application app;
	private PointNotEnoughActivity activity;

	@Before
	public void setUp() {
		Env.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * A null state runs plain setup; otherwise setup(state) hands the bundle to the activity so
	 * its restore path runs.
	 */
	private ActivityController<PointNotEnoughActivity> open(Bundle state) {
		ActivityController<PointNotEnoughActivity> controller = Robolectric
				.buildActivity(PointNotEnoughActivity.class);
		if (state == null) {
			controller.setup();
		} else {
			controller.setup(state);
		}
		activity = controller.get();
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Ids are resolved by name at run time, so these strings have to match the layout's view
	 * names.
	 */
	private View view(String id) {
		return activity.findViewById(ResourceLookup.getViewId(activity, id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void opensOnSingleItemSaysNotEnoughAndCollects() {
		open(null);
		// The default page is the single item: it needs 10 points, shows a balance of 0 and shows
		// the VIP button.
		assertEquals("精选主题", text("point_not_enough_text_title"));
		assertEquals("所需金币:10", text("point_not_enough_need_point"));
		assertEquals(View.VISIBLE, view("point_not_enough_vip").getVisibility());
		Gallery gallery = (Gallery) view("point_not_enough_guide_gallery");
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("point/theme0/guide1.png", gallery.getAdapter().getItem(0));
		assertEquals("当前金币:0", text("point_not_enough_current_point"));
		assertEquals("0", text("point_not_enough_current_point_number"));
		assertEquals("金币不足,点此赚取金币", text("point_not_enough_collect_point"));

		// With no points service available, collecting shows a toast and leaves the balance at 0.
		view("point_not_enough_collect_point").performClick();
		assertEquals("积分服务暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ExitHelper.getInstance(app).getCurrentPoints());
	}

	@Test
	public void refreshSpinsUntilTheAnswer() {
		open(null);
		View refresh = view("point_not_enough_refresh_point");
		// The click starts a spin animation and a waiting text; idling lets the answer arrive,
		// which clears the animation and restores the not-enough text.
		refresh.performClick();
		assertNotNull(refresh.getAnimation());
		assertEquals("正在获取金币,请稍候...", text("point_not_enough_collect_point"));
		idle();
		assertNull(refresh.getAnimation());
		assertEquals("金币不足,点此赚取金币", text("point_not_enough_collect_point"));
	}

	@Test
	public void vipPageChargesTwelveTimesAndBackReturns() {
		open(null);
		// The VIP page needs 120, twelve times the single item's 10, and hides its own button.
		view("point_not_enough_vip").performClick();
		assertEquals("VIP", text("point_not_enough_text_title"));
		assertEquals("所需金币:120", text("point_not_enough_need_point"));
		assertEquals(View.GONE, view("point_not_enough_vip").getVisibility());
		Gallery gallery = (Gallery) view("point_not_enough_guide_gallery");
		assertEquals("point/vip_guide/guide1.png", gallery.getAdapter().getItem(0));

		// Back on the VIP page returns false without finishing and restores the single-item page;
		// only the back view finishes the activity.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		assertEquals("精选主题", text("point_not_enough_text_title"));
		assertEquals("所需金币:10", text("point_not_enough_need_point"));
		assertEquals(View.VISIBLE, view("point_not_enough_vip").getVisibility());

		view("point_not_enough_back_screen").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pointChangeRequestsAgainAndTellsNoNetwork() {
		open(null);
		// With no active network, the recheck leaves the amount needed empty, shows the no-network
		// text and disables collecting.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(POINT_CHANGE));
		idle();
		assertEquals("您的网络没开,请重新设置网络", text("point_not_enough_collect_point"));
		assertEquals("所需金币:", text("point_not_enough_need_point"));
		assertFalse(view("point_not_enough_collect_point").isEnabled());
	}

	@Test
	public void enoughPointsArePaidOnce() {
		open(null);
		// 15 points against the 10 needed are paid at once, which leaves 5.
		ExitHelper.getInstance(app).addPoints(15);
		app.sendBroadcast(new Intent(POINT_CHANGE));
		idle();
		assertEquals("金币足够，正在支付金币...", text("point_not_enough_collect_point"));
		assertEquals(5, ExitHelper.getInstance(app).getCurrentPoints());

		// paid: a later point change does not ask again
		app.sendBroadcast(new Intent(POINT_CHANGE));
		// A second broadcast leaves the balance at 5, so the page charges only once.
		idle();
		assertEquals("金币足够，正在支付金币...", text("point_not_enough_collect_point"));
		assertEquals(5, ExitHelper.getInstance(app).getCurrentPoints());
	}

	@Test
	public void savedStateKeepsTheBalance() {
		ActivityController<PointNotEnoughActivity> first = open(null);
		ExitHelper.getInstance(app).addPoints(5);
		Bundle state = new Bundle();
		first.saveInstanceState(state);
		first.pause().stop().destroy();

		// The balance is 5 even after Env.reset, so the page shows the value carried in the saved
		// bundle.
		Env.reset();
		open(state);
		assertEquals("当前金币:5", text("point_not_enough_current_point"));
		assertEquals("精选主题", text("point_not_enough_text_title"));
	}
}
