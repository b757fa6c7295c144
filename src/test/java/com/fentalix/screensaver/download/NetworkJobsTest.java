/*
 * Robolectric tests of ResourceManager's network jobs against the stub ContentServer.
 * Env.useServer points the app at the shared stub and returns its base address, which the expected
 * URLs are built from. Tests wait for a job's broadcast with Env.await, or poll with Env.waitFor
 * when a list fills after that broadcast. List jobs put a negative code for the list in the value
 * extra: -3 hot, -4 new, -7 backgrounds, -5 in the id of the groups failure. The failure cases
 * repoint the app with Env.setServer to a closed port, a slow server or a missing path.
 */
package com.fentalix.screensaver.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.parser.ResourceParser;
import com.fentalix.testing.Env;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stub.ContentServer;

/** The network jobs of ResourceManager against the stub content server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
	private Application app;
	private ResourceManager manager;
	private String server;

	@Before
	public void setUp() throws Exception {
		Env.reset();
		app = RuntimeEnvironment.getApplication();
		server = Env.useServer(app);
		manager = ResourceManager.getInstance(app);
	}

	/** Groups arrive, then one group's page holds only that class, newest first. */
	@Test
	public void groupsThenGroupWallpaper() {
		List<Intent> seen = Env.record(app, "screen_group_loaded", "screen_resource_loaded");
		// The stub serves three groups; the second has id "2".
		manager.requestGroups();
		Env.await(seen, "screen_group_loaded");
		ArrayList<GroupKey> groups = manager.getCategories();
		assertEquals(3, groups.size());
		assertEquals("2", groups.get(1).getIdString());
		assertEquals("动物", groups.get(1).getName());

		// The loaded broadcast names the group in its value, but the list fills afterwards, so the
		// test polls until it holds 7 items.
		manager.requestGroupWallpaper("2", 1, 0);
		assertEquals("2", Env.await(seen, "screen_resource_loaded").getStringExtra("value"));
		Env.waitFor(() -> manager.queryResourcesByGroup("2").size() == 7);
		ArrayList<ScreenResource> list = manager.queryResourcesByGroup("2");
		// Newest first: Fox comes first and Cat is the seventh and last.
		assertEquals("Fox", list.get(0).getTitle());
		assertEquals("Cat", list.get(6).getTitle());
	}

	/**
	 * The hot list (getHotResources) is by rank, the new list (getNewResources) newest first; a
	 * second page adds the rest and a page past the end reports no more.
	 */
	@Test
	public void hotAndNewListsPage() {
		// These action strings contain a space and must match the sent actions exactly.
		List<Intent> seen = Env.record(app, "screen_hot _resource_loaded", "screen_new _resource_loaded",
				"screen_resource_nomore");
		manager.requestHotResources(1, 0);
		assertEquals("-3", Env.await(seen, "screen_hot _resource_loaded").getStringExtra("value"));
		ArrayList<ScreenResource> hot = manager.getHotResources();
		// The first page of the hot list holds 18 items, ranked with Snow first.
		assertEquals(18, hot.size());
		ScreenResource snow = hot.get(0);
		assertEquals("Snow", snow.getTitle());
		assertEquals("Cat", hot.get(1).getTitle());
		assertEquals("102", snow.getId());
		assertEquals("雪山", snow.getName());
		// Remote URLs come from the base address, while the local zip and preview paths come from
		// CachePaths.
		assertEquals(server + "/packs/Snow.zip", snow.getRemoteUrl());
		assertEquals(server + "/preview/Snow.jpg", snow.getPreviewUrl());
		assertEquals(CachePaths.getZipPath(snow, app), snow.getBgPath());
		assertEquals(CachePaths.getBigImagePath(snow, app), snow.getPreviewFile());

		manager.requestNewResources(1, 0);
		assertEquals("-4", Env.await(seen, "screen_new _resource_loaded").getStringExtra("value"));
		assertEquals("Metro", ((ScreenResource) manager.getNewResources().get(0)).getTitle());
		manager.requestNewResources(2, 0);
		// The second page brings the new list to 32 items.
		Env.waitFor(() -> manager.getNewResources().size() == 32);
		// a title already known keeps one object in both lists
		assertTrue(manager.getNewResources().contains(snow));

		// Page 3 is past the end: the no-more broadcast carries -3 and the hot list stays at 18.
		manager.requestHotResources(3, 0);
		assertEquals("-3", Env.await(seen, "screen_resource_nomore").getStringExtra("value"));
		assertEquals(18, manager.getHotResources().size());
	}

	/** Backgrounds fill the tag list; loadBitmap misses, downloads, broadcasts, then decodes. */
	@Test
	public void backgroundsAndTheirBitmaps() {
		List<Intent> seen = Env.record(app, "screen_bg_data_loaded", "screen_bg_preview_loaded");
		manager.requestBackgroundResources(1, 0, app);
		assertEquals("-7", Env.await(seen, "screen_bg_data_loaded").getStringExtra("value"));
		Env.waitFor(() -> manager.getOnlineBackgrounds().size() == 3);
		Screen sky = (Screen) manager.getOnlineBackgrounds().get(0);
		assertEquals("sky", sky.getPath());
		// name holds the small image URL, thumbnail the full image URL, and downloadUrl and bgFile
		// the local paths.
		assertEquals(server + "/bg/sky_s.jpg", sky.getName());
		assertEquals(server + "/bg/sky.jpg", sky.getThumbnail());
		assertEquals(CachePaths.getBackgroundFile(sky, app), sky.getDownloadUrl());
		assertEquals(CachePaths.getBgFile(sky, app), sky.getBgFile());

		// The first call finds no file, so it starts a download and returns null; after the
		// broadcast, a second call decodes the image at the requested width of 40.
		assertNull(manager.loadBitmap(sky, 40, 60));
		assertEquals("sky", Env.await(seen, "screen_bg_preview_loaded").getStringExtra("id"));
		Bitmap bitmap = manager.loadBitmap(sky, 40, 60);
		assertNotNull(bitmap);
		assertEquals(40, bitmap.getWidth());
	}

	/** Both previews miss, download into their files, broadcast, and then load. */
	@Test
	public void previewsLoadAfterAMiss() {
		List<Intent> seen = Env.record(app, "screen_resource_b_preview_loaded", "screen_s_preview_loaded");
		ScreenResource rain = new ScreenResource();
		rain.setTitle("Rain");
		rain.setId("101");
		rain.setPreviewUrl(server + "/preview/Rain.jpg");
		rain.setPreviewFile(CachePaths.getBigImagePath(rain, app));
		rain.setBgFile(CachePaths.getSmallImagePath(rain, app));

		// With -1, -1 the first call misses too; once loaded, the preview decodes 240 wide.
		assertNull(manager.loadPreviewBitmap(rain, -1, -1));
		Intent loaded = Env.await(seen, "screen_resource_b_preview_loaded");
		assertEquals("Rain", loaded.getStringExtra("id"));
		// The broadcast carries the title as id and the resource id as value.
		assertEquals("101", loaded.getStringExtra("value"));
		assertEquals(240, manager.loadPreviewBitmap(rain, -1, -1).getWidth());

		// The small preview follows the same miss, broadcast and load order, and is decoded at the
		// requested width of 120.
		assertNull(manager.loadSmallPreview(rain, 120, 200));
		assertEquals("Rain", Env.await(seen, "screen_s_preview_loaded").getStringExtra("id"));
		assertEquals(120, manager.loadSmallPreview(rain, 120, 200).getWidth());
	}

	/** The pack downloads with progress, and description.xml reads back as the resource. */
	@Test
	public void wallpaperDownloadWritesDescription() throws Exception {
		List<Intent> seen = Env.record(app, "screen_resource_load_start", "screen_resource_load_progress",
				"screen_resource_zip_loaded");
		ScreenResource wave = new ScreenResource();
		wave.setTitle("Wave");
		wave.setName("海浪");
		wave.setId("103");
		wave.setAuthor("Zhou");
		wave.setThumbnailUrl(server + "/preview/Wave_s.jpg");
		wave.setType(5);
		wave.setVersion("1.1");
		wave.setSize("11KB");
		wave.setModification("2026-01-03");
		wave.setSortOrder(4);
		// Every field is set so that the description.xml round trip below can check each one.
		wave.setProgress(2);
		wave.setRemoteUrl(server + "/packs/Wave.zip");
		wave.setBgPath(CachePaths.getZipPath(wave, app));

		manager.requestWallpaper(wave);
		Intent done = Env.await(seen, "screen_resource_zip_loaded");
		assertEquals("Wave", done.getStringExtra("id"));
		assertEquals("103", done.getStringExtra("value"));
		// Start and progress are checked after the finish broadcast; the last progress value is
		// 100.
		assertEquals("Wave", Env.await(seen, "screen_resource_load_start").getStringExtra("id"));
		assertEquals("100", Env.await(seen, "screen_resource_load_progress").getStringExtra("value"));
		// A finished download marks the status, leaves a non-empty zip and joins the downloaded
		// list.
		assertEquals("downloaded", wave.getStatus());
		assertTrue(new File(wave.getBgPath()).length() > 0);
		assertTrue(manager.getDownloadedResources().contains(wave));

		// parseDescription with the title reads every field back as it was set.
		ScreenResource back = ResourceParser.parseDescription(
				new FileInputStream(CachePaths.getDescriptionPath(wave, app)), "Wave");
		assertEquals("Wave", back.getTitle());
		assertEquals("海浪", back.getName());
		assertEquals("103", back.getId());
		assertEquals("Zhou", back.getAuthor());
		assertEquals(wave.getThumbnailUrl(), back.getThumbnailUrl());
		assertEquals(5, back.getType());
		assertEquals("1.1", back.getVersion());
		assertEquals("11KB", back.getSize());
		assertEquals("2026-01-03", back.getModification());
		assertEquals(4, back.getSortOrder());
		assertEquals(2, back.getProgress());
	}

	/**
	 * A closed port gives no_net, a slow server service_time_out, a 404 list or pack its error
	 * broadcast (and no file).
	 */
	@Test
	public void failuresReportTheirCodes() throws Exception {
		List<Intent> seen = Env.record(app, "no_net", "service_time_out", "screen_err_new_resource_loaded",
				"screen_err_bitmap_loaded");
		int closed;
		// Binding port 0 and closing the socket leaves a free port on which connections are
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		Env.setServer(app, "http://127.0.0.1:" + closed);
		manager.requestGroups();
		// A refused connection for the groups request gives no_net, with -5 in the id extra.
		assertEquals("-5", Env.await(seen, "no_net").getStringExtra("id"));

		ContentServer slow = ContentServer.start(0);
		// A 3000 ms delay against a 300 ms timeout forces a timeout; the finally restores the
		// shared DownloadManager singleton's timeout for later tests.
		slow.setDelay(3000);
		int timeout = DownloadManager.getInstance().timeout;
		DownloadManager.getInstance().timeout = 300;
		try {
			Env.setServer(app, slow.address());
			manager.requestHotResources(1, 0);
			assertEquals("-3", Env.await(seen, "service_time_out").getStringExtra("value"));
		} finally {
			DownloadManager.getInstance().timeout = timeout;
			slow.stop();
		}

		// A path the stub does not serve: the new list reports its error broadcast with -4.
		Env.setServer(app, server + "/missing");
		manager.requestNewResources(1, 0);
		assertEquals("-4", Env.await(seen, "screen_err_new_resource_loaded").getStringExtra("value"));

		ScreenResource gone = new ScreenResource();
		gone.setTitle("Gone");
		gone.setRemoteUrl(server + "/packs/Gone.zip");
		gone.setBgPath(CachePaths.getZipPath(gone, app));
		// A missing pack gives the bitmap error broadcast with the title and leaves neither a zip
		// nor a description.xml behind.
		manager.requestWallpaper(gone);
		assertEquals("Gone", Env.await(seen, "screen_err_bitmap_loaded").getStringExtra("id"));
		assertFalse(new File(gone.getBgPath()).exists());
		assertFalse(new File(CachePaths.getDescriptionPath(gone, app)).exists());
	}

	/** A newer server version opens the share page; an equal one broadcasts screen_no_update. */
	@Test
	public void checkUpdate() throws Exception {
		// A private stub, so changing its apk version leaves the shared server untouched.
		ContentServer own = ContentServer.start(0);
		try {
			Env.setServer(app, own.address());
			List<Intent> seen = Env.record(app, "screen_no_update");
			ShadowApplication shadow = shadowOf(app);
			// The stub's default version is newer, so the manager opens the share page and sends
			// no no-update broadcast.
			manager.checkUpdate();
			Env.waitFor(() -> shadow.peekNextStartedActivity() != null);
			Intent view = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(own.address() + "/shareApk.html?source=weibo", view.getDataString());
			assertTrue(seen.isEmpty());

			// With the version set to 1, the check broadcasts screen_no_update and starts no
			// activity.
			own.setApkVersion(1);
			manager.checkUpdate();
			Env.await(seen, "screen_no_update");
			assertNull(shadow.getNextStartedActivity());
		} finally {
			own.stop();
		}
	}
}
