/*
 * Robolectric tests of ShareDialog, run on a live activity with a dynamic-proxy IWXAPI that
 * records each request and returns the answer field. Setup shows the dialog and idles the main
 * looper, so the dialog's views are in place before tests search the window's decor view by tag or
 * by text. One test covers the texts, the grid, the check row, the setters and closing. The other
 * clicks both grid entries, then checks the callback outcomes and the scene of each recorded
 * request.
 */
package com.fentalix.controler.tools.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.testing.Env;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ShareDialog as shipped: config texts, grid of share targets, close, toggle and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	/**
	 * Requests the proxy received, in call order; index 0 comes from the first grid click.
	 */
	private final List<SendMessageToWX.Req> requests = new ArrayList<>();
	private final List<String> outcomes = new ArrayList<>();
	/**
	 * The proxy's return value; each test sets it before a click, so every outcome pairs with a
	 * known answer.
	 */
	private boolean answer;
	private ShareDialog dialog;
	private View root;

	@Before
	public void open() {
		Env.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every IWXAPI method lands in this one handler, which stores its first argument as a send
		// request and returns answer.
		IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
				new Class<?>[] { IWXAPI.class }, (proxy, method, args) -> {
					requests.add((SendMessageToWX.Req) args[0]);
					return answer;
				});
		dialog = new ShareDialog(activity, api, 0);
		// Each callback is stored as "title=sent", the form the second test compares against.
		dialog.setCallback((title, sent) -> outcomes.add(title + "=" + sent));
		dialog.show();
		// Idling runs the work posted by show(), so the content views exist before the decor view
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		root = dialog.getWindow().getDecorView();
	}

	/**
	 * Depth-first search that returns the first GridView under v, or null when there is none.
	 */
	private GridView grid(View v) {
		if (v instanceof GridView) {
			return (GridView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = grid(((ViewGroup) v).getChildAt(i));
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}

	@Test
	public void showsConfigAndReactsToRowsAndSetters() {
		TextView title = root.findViewWithTag("title_txt");
		TextView message = root.findViewWithTag("content_describe");
		assertEquals("分享给好友", title.getText().toString());
		assertEquals("把喜欢的屏保分享给微信好友或朋友圈", message.getText().toString());
		assertEquals(View.VISIBLE, root.findViewWithTag("title_icon").getVisibility());
		GridView grid = grid(root);
		// Two children, one per share target, laid out in two columns.
		assertEquals(2, grid.getChildCount());
		assertEquals(2, grid.getNumColumns());

		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, "下次不再显示", View.FIND_VIEWS_WITH_TEXT);
		// The row is the parent of the label matched by text, and it is the view that takes
		// clicks.
		View row = (View) found.get(0).getParent();
		// The box starts checked, and each click on the row flips it.
		assertTrue(dialog.isChecked());
		row.performClick();
		assertFalse(dialog.isChecked());
		row.performClick();
		assertTrue(dialog.isChecked());

		dialog.setHeaderText("Header");
		dialog.setMessage("Message");
		// The setters write to the same views that were found before they were called.
		assertEquals("Header", title.getText().toString());
		assertEquals("Message", message.getText().toString());

		((ViewGroup) title.getParent()).getChildAt(2).performClick();
		// The click above, on the third child of the title's parent, dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clickSharesAndReportsWhatTheApiSaid() {
		GridView grid = grid(root);
		// True for the first target and false for the second, so the outcomes show that the
		// callback passes on what the API returned.
		answer = true;
		grid.getChildAt(0).performClick();
		answer = false;
		grid.getChildAt(1).performClick();

		assertEquals("[微信好友=true, 朋友圈=false]", outcomes.toString());
		// The first grid entry sends with the session scene and the second with the timeline
		// scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, requests.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, requests.get(1).scene);
		assertTrue(requests.get(1).checkArgs());
	}
}
