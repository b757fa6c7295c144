/*
 * End-to-end Robolectric tests of ResourceManager's local jobs: install and apply a pack, install
 * for browsing, delete, scan the local packs and backgrounds, and save and restore state. Setup
 * resets Env, takes the ResourceManager singleton and reads every entry of the Aurora.zip asset
 * into builtIn, so tests can write real pack bytes to the paths CachePaths gives. downloaded()
 * lays a pack out on disk as a finished download would. Each test records only the broadcast
 * actions it names to Env.record, and it waits with Env.await for the broadcast that ends the job
 * before checking files.
 */
package com.fentalix.screensaver.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.fentalix.screensaver.cache.ImageCache;
import com.fentalix.testing.Env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Install, apply, delete and local packs, each job end to end through ResourceManager. */
@RunWith(RobolectricTestRunner.class)
public class InstallJobsTest {
	private Context ctx;
	private ResourceManager manager;
	/** The entries of the built-in Aurora.zip: description.xml, live.zip (a pack), big.jpg. */
	private final HashMap<String, byte[]> builtIn = new HashMap<>();

	@Before
	public void setUp() throws IOException {
		Env.reset();
		ctx = RuntimeEnvironment.getApplication();
		manager = ResourceManager.getInstance(ctx);
		// read() consumes one entry to its end before getNextEntry moves the stream on to the next
		// one.
		try (ZipInputStream in = new ZipInputStream(ctx.getAssets().open("Aurora.zip"))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				builtIn.put(e.getName(), read(in));
			}
		}
	}

	@Test
	public void downloadDetailAppliesPackWithBackgroundAndServesItsImages() throws IOException {
		// The check-error action is recorded as well, so an unexpected failure would show up in
		// the count below.
		List<Intent> seen = Env.record(ctx, "screen_set_start", "screen_set_finish", "l_wallpaper_check_err");
		ScreenResource res = downloaded("Rain", builtIn.get("live.zip"));
		File image = new File(ctx.getCacheDir(), "sky.jpg");
		write(image, builtIn.get("big.jpg"));
		Screen screen = new Screen();
		screen.setPath("sky");
		screen.setBgFile(image.getPath());

		// The pack is applied with screen's image as its background; exactly two broadcasts, start
		// and finish, mean the check passed.
		manager.downloadDetail(res, screen);
		Env.await(seen, "screen_set_finish");

		assertEquals("screen_set_start", seen.get(0).getAction());
		assertEquals(2, seen.size());
		String apply = CachePaths.getApplyDir(ctx);
		assertTrue(new File(apply, "screen.xml").isFile());
		// The chosen background is copied byte for byte as bg/1.jpg in the apply folder.
		assertArrayEquals(builtIn.get("big.jpg"), Files.readAllBytes(new File(apply, "bg/1.jpg").toPath()));
		// the installer deleted sc.zip, but the loader it prepared still reads it
		String sc = new File(res.getBgPath()).getParent() + "/sc.zip";
		assertFalse(new File(sc).exists());
		assertNotNull(ImageCache.getInstance().getBitmap("bg/", 0, sc));

		// Again with another background: the pack is not decoded again, and still checks whole.
		File other = new File(ctx.getCacheDir(), "grass.jpg");
		// A 4x4 JPEG whose bytes differ from big.jpg, so the later comparison proves that bg/1.jpg
		// was replaced.
		try (FileOutputStream out = new FileOutputStream(other)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Screen grass = new Screen();
		grass.setPath("grass");
		grass.setBgFile(other.getPath());
		seen.clear();
		manager.downloadDetail(res, grass);
		Env.await(seen, "screen_set_finish");
		assertEquals(2, seen.size());
		assertArrayEquals(Files.readAllBytes(other.toPath()), Files.readAllBytes(new File(apply, "bg/1.jpg").toPath()));
	}

	@Test
	public void brokenPackFailsTheCheck() throws IOException {
		List<Intent> seen = Env.record(ctx, "screen_set_finish", "l_wallpaper_check_err");
		// Bytes that are no zip fail the check; the error broadcast carries the title as id, and
		// no finish broadcast follows.
		manager.downloadDetail(downloaded("Broken", "not a zip".getBytes()), null);
		assertEquals("Broken", Env.await(seen, "l_wallpaper_check_err").getStringExtra("id"));
		assertEquals(1, seen.size());
	}

	@Test
	public void downloadResourceInstallsIntoBrowseFolder() throws IOException {
		List<Intent> seen = Env.record(ctx, "screen_resource_broswer_finish");
		// downloadResource unpacks into the browse folder, which is separate from the apply folder
		// used above.
		manager.downloadResource(downloaded("Rain", builtIn.get("live.zip")), null);
		Env.await(seen, "screen_resource_broswer_finish");
		String browser = CachePaths.getBrowserDir(ctx);
		assertTrue(new File(browser, "screen.xml").isFile());
		assertTrue(new File(browser, "bg/1.jpg").isFile());
	}

	@Test
	public void deleteResourceRemovesPackOrReportsMissingFolder() throws IOException {
		List<Intent> seen = Env.record(ctx, "screen_resource_deleted", "local_screen_err_deleted");
		ScreenResource res = downloaded("Rain", builtIn.get("live.zip"));
		// The folder that holds the pack zip and its description.xml.
		File dir = new File(res.getBgPath()).getParentFile();

		assertTrue(manager.deleteResource(res));
		assertEquals("Rain", Env.await(seen, "screen_resource_deleted").getStringExtra("id"));
		// Deleting empties the folder but leaves the folder itself in place.
		assertEquals(0, dir.list().length);

		// A resource whose folder was never written: deleteResource returns false and broadcasts
		// the error with the title as id.
		ScreenResource gone = new ScreenResource();
		gone.setTitle("Gone");
		gone.setBgPath(CachePaths.getZipPath(gone, ctx));
		assertFalse(manager.deleteResource(gone));
		assertEquals("Gone", Env.await(seen, "local_screen_err_deleted").getStringExtra("id"));
	}

	@Test
	public void refreshListsBuiltInAndDownloadedPacks() throws IOException {
		List<Intent> seen = Env.record(ctx, "screensaver_local_loaded");
		downloaded("Rain", builtIn.get("live.zip"));
		// A plain file beside the pack folders is no pack, and the scan goes on past it.
		write(new File(CachePaths.getCompressDir(ctx), "notes.txt"), "x".getBytes());

		manager.refreshLocalResources(ctx);
		Env.await(seen, "screensaver_local_loaded");

		ArrayList<ScreenResource> builtIns = manager.getBuiltInResources();
		// Exactly one built-in pack, taken from the asset and written to disk as Aurora/live.zip.
		assertEquals(1, builtIns.size());
		assertEquals("Aurora", builtIns.get(0).getTitle());
		assertTrue(builtIns.get(0).getBgPath().endsWith("/Aurora/live.zip"));
		assertTrue(new File(builtIns.get(0).getBgPath()).isFile());
		ArrayList<String> titles = new ArrayList<>();
		for (Object o : manager.getDownloadedResources()) {
			titles.add(((ScreenResource) o).getTitle());
		}
		// The downloaded list holds both the built-in pack and Rain; the titles form the failure
		// message.
		assertTrue(titles.toString(), titles.contains("Aurora") && titles.contains("Rain"));
	}

	@Test
	public void loadLocalBackgroundsListsTheJpgFiles() throws IOException {
		List<Intent> seen = Env.record(ctx, "screensaver_local_bg_loaded");
		// No background folder yet: the scan still reports, with nothing found.
		manager.loadLocalBackgrounds();
		Env.await(seen, "screensaver_local_bg_loaded");
		assertEquals(0, manager.getLocalBackgrounds().size());
		seen.clear();

		// The same image goes into both background folders; the scan lists it once, with its name
		// minus .jpg as the path and the bg folder file as its background.
		write(new File(CachePaths.getBackgroundDir(ctx), "sky.jpg"), builtIn.get("big.jpg"));
		write(new File(CachePaths.getBgDir(ctx), "sky.jpg"), builtIn.get("big.jpg"));

		manager.loadLocalBackgrounds();
		Env.await(seen, "screensaver_local_bg_loaded");

		Screen bg = (Screen) manager.getLocalBackgrounds().get(0);
		assertEquals(1, manager.getLocalBackgrounds().size());
		assertEquals("sky", bg.getPath());
		assertEquals(CachePaths.getBgDir(ctx) + "/sky.jpg", bg.getBgFile());
	}

	@Test
	public void restoreStateBringsBackWhatSaveStateSaved() {
		ScreenDataManager data = ScreenDataManager.getInstance(ctx);
		ScreenResource res = new ScreenResource();
		res.setTitle("Rain");
		res.setId("101");
		res.setPreviewUrl("http://x/Rain.jpg");
		res.setBgPath("/x/Rain/Rain.zip");
		res.setSortOrder(7);
		res.setChecked(true);
		Screen screen = new Screen();
		screen.setPath("sky");
		GroupKey key = new GroupKey();
		key.setId(3);
		key.setName("风景");
		data.getLocalScreens().add(res);
		data.getDownloadingScreens().add(res);
		data.getOnlineBackgrounds().add(screen);
		data.getCategories().add(key);
		data.getScreensOf(key).add(res);
		Bundle saved = new Bundle();
		// saveState writes the local, downloading, background and category lists into the bundle.
		manager.saveState(saved);

		// A parcel round trip makes restoreState work on unparcelled copies rather than on the
		// saved objects; the test's class loader lets the app's classes be read back.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(getClass().getClassLoader());
		// Reset so that the fresh ResourceManager holds nothing from before the save.
		Env.reset();
		ResourceManager fresh = ResourceManager.getInstance(ctx);
		fresh.restoreState(restored);
		// Restoring refills the group lists in the background, so the test polls until group 3
		// holds its one resource.
		Env.waitFor(() -> fresh.queryResourcesByGroup("3").size() == 1);

		// The local screen returns as the first built-in resource, with its preview URL read back
		// through getPreviewPath.
		ScreenResource back = (ScreenResource) fresh.getBuiltInResources().get(0);
		assertEquals("Rain", back.getTitle());
		assertEquals("101", back.getId());
		assertEquals("http://x/Rain.jpg", back.getPreviewPath());
		assertEquals("/x/Rain/Rain.zip", back.getBgPath());
		assertEquals(7, back.getSortOrder());
		assertTrue(back.isChecked());
		assertEquals("Rain", ((ScreenResource) fresh.getDownloadedResources().get(0)).getTitle());
		assertEquals("sky", ((Screen) fresh.getOnlineBackgrounds().get(0)).getPath());
		assertEquals("风景", ((GroupKey) fresh.getCategories().get(0)).getName());
	}

	/** A pack "downloaded" as <title>/<title>.zip with its description.xml, as requestWallpaper leaves it. */
	private ScreenResource downloaded(String title, byte[] zip) throws IOException {
		ScreenResource res = new ScreenResource();
		res.setTitle(title);
		res.setBgPath(CachePaths.getZipPath(res, ctx));
		write(new File(res.getBgPath()), zip);
		write(new File(CachePaths.getDescriptionPath(res, ctx)), builtIn.get("description.xml"));
		return res;
	}

	/**
	 * Creates the parent folders first, since the pack and background folders may not exist yet.
	 */
	private static void write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	/**
	 * Reads until the stream ends; on a ZipInputStream that is the end of the current entry.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
