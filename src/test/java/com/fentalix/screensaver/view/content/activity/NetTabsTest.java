/*
 * Robolectric tests of LoadNetResourceActivity for the hot, new and category lists, fed by the
 * stub content server that Env.useServer points the app at. tab builds the activity with the
 * "com.resource.type" extra: "-3" is the hot list, "-4" the new list and "-5" the category groups,
 * whose content runs in a child WebsitePreviewCombain registered under that same id. Loading is
 * asynchronous, so every check first waits with Env.waitFor on adapter or container state and only
 * then asserts.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ScreenResource;
import com.fentalix.screensaver.view.content.view.CombainItemLayout;
import com.fentalix.testing.Env;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three network tabs (category, hot, new) against the stub content server. */
@RunWith(RobolectricTestRunner.class)
public class NetTabsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Env.reset();
		app = RuntimeEnvironment.getApplication();
		Env.useServer(app);
	}

	/**
	 * The type id is passed as a string; "-5" also names the child activity in the local activity
	 * manager.
	 */
	private LoadNetResourceActivity tab(String type) {
		Intent intent = new Intent(app, LoadNetResourceActivity.class).putExtra("com.resource.type", type);
		return Robolectric.buildActivity(LoadNetResourceActivity.class, intent).setup().get();
	}

	/**
	 * Finds by resource name under any view, so it serves list rows as well as window decor views.
	 */
	private <T extends View> T view(View parent, String name) {
		return parent.findViewById(ResourceLookup.getViewId(app, name));
	}

	private String text(View parent, String name) {
		return ((TextView) view(parent, name)).getText().toString();
	}

	/** Page 1 shows in rows of three, in the order of that list in the stub's catalog. */
	private void assertList(String type, String first, String second, String third) {
		LoadNetResourceActivity tab = tab(type);
		ListView list = view(tab.getWindow().getDecorView(), "load_net_list");
		// The adapter appears before data does, so the wait needs both a set adapter and a
		// non-zero count.
		Env.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Six rows of up to three cells each on page one.
		assertEquals(6, list.getAdapter().getCount());
		// A null convert view makes the adapter inflate a fresh row, so the check does not depend
		// on what the list has laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first, text(row, "item_network_title"));
		assertEquals(second, text(row, "item_network_title2"));
		assertEquals(third, text(row, "item_network_title3"));
		// The progress bar is gone once the first page has been shown.
		assertEquals(View.GONE, view(tab.getWindow().getDecorView(), "load_net_progress").getVisibility());
	}

	@Test
	public void hotTabShowsHotListByRank() {
		assertList("-3", "雪山", "猫", "沙漠");
	}

	@Test
	public void newTabShowsNewestFirst() {
		assertList("-4", "地铁", "广场", "港口");
	}

	@Test
	public void categoryTabShowsGroupsAndTheirResources() {
		LoadNetResourceActivity tab = tab("-5");
		// The category content lives in the child activity registered under "-5", not in the tab
		// activity itself.
		WebsitePreviewCombain combain = (WebsitePreviewCombain) tab.getLocalActivityManager().getActivity("-5");
		// Three groups give three CombainItemLayout children, each tagged with its group id as a
		// string.
		Env.waitFor(() -> combain.container.getChildCount() == 3);
		// RefreshHandler got message 1 once the layouts were added.
		assertEquals(View.GONE, combain.progressBar.getVisibility());

		CombainItemLayout group = (CombainItemLayout) combain.container.findViewWithTag("1");
		assertEquals("风景", text(group, "content_combain_layout_title"));
		Gallery gallery = view(group, "content_combain_layout_gallery");
		// Filled when screen_resource_loaded arrives: six resources, newest first, two pages.
		Env.waitFor(() -> gallery.getAdapter().getCount() == 2);
		// Each gallery item is one page, a list of resources; the first entry of page 0 is the
		// newest.
		assertEquals("湖泊", ((List<ScreenResource>) gallery.getAdapter().getItem(0)).get(0).getName());
		View last = gallery.getAdapter().getView(1, null, gallery);
		assertEquals("海浪", text(last, "item_network_title1"));
		// Only the last page is checked for the visible more2 tile.
		assertEquals(View.VISIBLE, view(last, "content_combain_gallery_relativelayout_more2").getVisibility());
	}

	/** Group 3 has 19 packs: its more tile loads the 19th, and a tap past the end says no more. */
	@Test
	public void moreTileLoadsNextPageThenNoMore() {
		// Group 3 starts with six pages of three, 18 packs; the 19th comes only from the more2
		// tile on page 5.
		LoadNetResourceActivity tab = tab("-5");
		WebsitePreviewCombain combain = (WebsitePreviewCombain) tab.getLocalActivityManager().getActivity("-5");
		Env.waitFor(() -> combain.container.findViewWithTag("3") != null);
		Gallery gallery = view(combain.container.findViewWithTag("3"), "content_combain_layout_gallery");
		Env.waitFor(() -> gallery.getAdapter().getCount() == 6);
		// Selecting position 5 makes the gallery lay out that page's view; the wait covers the
		// layout pass.
		gallery.setSelection(5);
		Env.waitFor(() -> gallery.getSelectedView() != null);
		view(gallery.getSelectedView(), "content_combain_gallery_relativelayout_more2").performClick();
		Env.waitFor(() -> gallery.getAdapter().getCount() == 7);
		// After loading, page 5 still ends with the 18th pack at index 2 and the new page 6 starts
		// with the 19th at index 0, so the count grows from 6 to 7.
		assertEquals("运河", ((List<ScreenResource>) gallery.getAdapter().getItem(5)).get(2).getName());
		assertEquals("高速路", ((List<ScreenResource>) gallery.getAdapter().getItem(6)).get(0).getName());

		// Recording starts before the tap so the broadcast cannot be missed.
		List<Intent> seen = Env.record(app, "screen_resource_nomore");
		gallery.setSelection(6);
		Env.waitFor(() -> gallery.getSelectedItemPosition() == 6 && gallery.getSelectedView() != null);
		// The plain more tile on the last page, with no packs left, sends screen_resource_nomore
		// carrying the group id "3" as value.
		view(gallery.getSelectedView(), "content_combain_gallery_relativelayout_more").performClick();
		assertEquals("3", Env.await(seen, "screen_resource_nomore").getStringExtra("value"));
	}

	/** The hot list's no_net carries "-3" as value, the group list's carries "-5" as id. */
	@Test
	public void tabsSaySoWhenServerIsDown() {
		// Port 1 on loopback refuses connections, so every request fails.
		Env.setServer(app, "http://127.0.0.1:1");
		// The two tabs reach the no-net state by different paths yet must both show the same
		// lists_no_net text.
		for (String type : new String[] { "-3", "-5" }) {
			TextView message = view(tab(type).getWindow().getDecorView(), "load_net_message");
			Env.waitFor(() -> message.getVisibility() == View.VISIBLE);
			assertEquals(app.getString(ResourceLookup.getStringId(app, "lists_no_net")), message.getText().toString());
		}
	}
}
