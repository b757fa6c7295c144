/*
 * Robolectric tests of public helpers exercised here outside any screen flow: parsing rect XML
 * into a ScreenSaverLayout, XmlAttributeReader, the background and preview adapters, StorageInfo
 * and PayPointConfig. setUp builds a bare Activity as context and writes an 8 by 8 PNG into its
 * cache dir; its path is used as download URL and as background and preview file, so image views
 * decode a real bitmap. The adapter tests also write the chosen background id into the
 * bgs_choose_xml preferences, which the adapters read when marking cells.
 */
package com.fentalix.screensaver.view.content.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.Screen;
import com.fentalix.screensaver.download.ScreenResource;
import com.fentalix.screensaver.view.content.settings.ClickRegion;
import com.fentalix.screensaver.view.content.util.PayPointConfig;
import com.fentalix.screensaver.view.content.util.StorageInfo;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.region.ScreenRect;
import com.fentalix.screensaver.view.saver.util.ScaleUtil;
import com.fentalix.testing.Env;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.xmlpull.v1.XmlPullParser;

/** The public parts with no caller in the app: rect parsing, readers, adapters, storage, config. */
@RunWith(RobolectricTestRunner.class)
public class LonePartsTest {
	private Activity activity;
	/**
	 * Path of the PNG written in setUp.
	 */
	private String image;

	@Before
	public void setUp() throws Exception {
		Env.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		File file = new File(activity.getCacheDir(), "img.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		image = file.getPath();
	}

	/**
	 * One rect entry: the down rect takes tx from the caller with fixed ty 20, bx 110, by 220, and
	 * the up rect spans 240,400 to 480,800 with operation 2 and id "home".
	 */
	private static String rect(String name, String tx) {
		return "<rect name=\"" + name + "\"><down_rect tx=\"" + tx + "\" ty=\"20\" bx=\"110\" by=\"220\"/>"
				+ "<up_rect tx=\"240\" ty=\"400\" bx=\"480\" by=\"800\" operation=\"2\" id=\"home\"/></rect>";
	}

	private ScreenSaverLayout parse(String xml) throws Exception {
		ScreenSaverLayout layout = new ScreenSaverLayout(activity);
		// parseRects adds what it reads to the given layout, which is returned so the rects can be
		// read back.
		CombinedItemHolder.parseRects(new ByteArrayInputStream(xml.getBytes("utf-8")), layout);
		return layout;
	}

	@Test
	public void parseRectsFillsTheLayoutAndStopsOnABadNumber() throws Exception {
		List<ScreenRect> rects = parse("<rects>" + rect("a", "10") + rect("b", "11") + "</rects>").getRects();
		assertEquals(2, rects.size());
		ScreenRect a = rects.get(0);
		assertEquals("a", a.getName());
		assertEquals("b", rects.get(1).getName());
		// Down rect coordinates come through unscaled.
		assertEquals(Arrays.asList(10, 20, 110, 220), Arrays.asList(a.getDownRect().tx, a.getDownRect().ty,
				a.getDownRect().bx, a.getDownRect().by));
		ClickRegion up = a.getUpRect();
		// The operation attribute becomes the click region's id and the id attribute its name.
		assertEquals(2, up.getId());
		assertEquals("home", up.getName());
		// The up rect is compared in ScaleUtil-scaled coordinates; contains is strict on both
		// sides, so x one inside either edge passes, x on an edge fails, and y on the top edge 400
		// fails.
		int left = ScaleUtil.scaleX(240), right = ScaleUtil.scaleX(480), midY = ScaleUtil.scaleY(600);
		assertTrue(up.contains(left + 1, midY));
		assertTrue(up.contains(right - 1, midY));
		assertFalse(up.contains(left, midY));
		assertFalse(up.contains(right, midY));
		assertFalse(up.contains(left + 1, ScaleUtil.scaleY(400)));

		// The non-numeric tx in rect b stops parsing: a is kept, b and the later c are dropped.
		List<ScreenRect> cut = parse("<rects>" + rect("a", "10") + rect("b", "x") + rect("c", "12") + "</rects>").getRects();
		assertEquals(1, cut.size());
		assertEquals("a", cut.get(0).getName());
	}

	@Test
	public void attributeReaders() throws Exception {
		XmlPullParser p = Xml.newPullParser();
		// s and n and f are readable values, bad is non-numeric, and none is absent.
		p.setInput(new StringReader("<a s=\"x\" n=\"7\" f=\"1.5\" bad=\"q\"/>"));
		p.nextTag();
		// A required string that is present is returned; an optional absent one is null, or the
		// given default with the OrDefault variant.
		assertEquals("x", XmlAttributeReader.getStringAttribute(p, "s", true));
		assertNull(XmlAttributeReader.getStringAttribute(p, "none", false));
		assertEquals("d", XmlAttributeReader.getStringAttributeOrDefault(p, "none", true, "d"));
		assertEquals(7, XmlAttributeReader.getIntAttribute(p, "n", true, 0));
		assertEquals(3, XmlAttributeReader.getIntAttribute(p, "none", false, 3));
		assertEquals(1.5f, XmlAttributeReader.getFloatAttribute(p, "f", true, 0f), 0f);
		// Unlike the int reader, an absent float that is required still yields the default instead
		// of throwing.
		assertEquals(2f, XmlAttributeReader.getFloatAttribute(p, "none", true, 2f), 0f);
		assertThrows(Exception.class, () -> XmlAttributeReader.getStringAttribute(p, "none", true));
		assertThrows(Exception.class, () -> XmlAttributeReader.getIntAttribute(p, "none", true, 0));
		// A present but non-numeric value throws NumberFormatException even when the attribute is
		// optional.
		assertThrows(NumberFormatException.class, () -> XmlAttributeReader.getIntAttribute(p, "bad", false, 0));
		assertThrows(NumberFormatException.class, () -> XmlAttributeReader.getFloatAttribute(p, "bad", false, 0f));
	}

	/**
	 * Paths sky0, sky1 and on are what the chosen background id is matched against.
	 */
	private List<Screen> screens(int n) {
		List<Screen> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Screen s = new Screen();
			s.setPath("sky" + i);
			s.setDownloadUrl(image);
			list.add(s);
		}
		return list;
	}

	private View cell(View row, String name) {
		return row.findViewById(ResourceLookup.getViewId(activity, name));
	}

	@Test
	public void backgroundAdaptersRowsOfThreeWithGalleryFirst() {
		// Marks sky2 as the chosen background.
		activity.getSharedPreferences("bgs_choose_xml", 0).edit().putString("bgs_choose_id", "sky2").commit();
		List<Screen> three = screens(3);
		three.get(2).setBgFile(image);
		BackgroundGalleryAdapter gallery = new BackgroundGalleryAdapter(activity, 0, three);
		assertEquals(0, new BackgroundGalleryAdapter(activity, 0, screens(0)).getCount());
		// Counts of 0 for no screens and 2 for both 3 and 5 fit a leading cell before the screens
		// in rows of three: 3+1 = 4 and 5+1 = 6 cells each fill two rows.
		assertEquals(2, gallery.getCount());
		assertEquals(2, new BackgroundGalleryAdapter(activity, 0, screens(5)).getCount());
		View row0 = gallery.getView(0, null, null);
		BackgroundItemHolder h = (BackgroundItemHolder) row0.getTag();
		assertNotNull(h.image1.getDrawable());
		assertNotNull(h.image3.getDrawable());
		// Row 0 is full, so its third cell is shown.
		assertEquals(View.VISIBLE, cell(row0, "background_resource_item_relative3").getVisibility());
		View row1 = gallery.getView(1, null, null);
		h = (BackgroundItemHolder) row1.getTag();
		// sky2 falls in the first cell of row 1, which shows both its using and used marks; the
		// rest of that row is empty and its second cell is hidden.
		assertEquals(View.VISIBLE, h.using1.getVisibility());
		assertEquals(View.VISIBLE, h.used1.getVisibility());
		assertEquals(View.INVISIBLE, cell(row1, "background_resource_item_relative2").getVisibility());

		// An id of -1 matches none of the screens.
		activity.getSharedPreferences("bgs_choose_xml", 0).edit().putString("bgs_choose_id", "-1").commit();
		BackgroundResourceAdapter resource = new BackgroundResourceAdapter(activity, 0, screens(0));
		// Here the leading cell exists even with no screens: 0+1 = 1 cell is one row, while 3+1 =
		// 4 and 4+1 = 5 cells are two rows.
		assertEquals(1, resource.getCount());
		assertEquals(2, new BackgroundResourceAdapter(activity, 0, screens(3)).getCount());
		assertEquals(2, new BackgroundResourceAdapter(activity, 0, screens(4)).getCount());
		View empty = resource.getView(0, null, null);
		BackgroundHolder b = (BackgroundHolder) empty.getTag();
		assertNotNull(b.image1.getDrawable());
		// With no screen chosen, the leading cell is the selected one.
		assertEquals(View.VISIBLE, b.selected1.getVisibility());
		assertEquals(View.INVISIBLE, cell(empty, "background_resource_item_relative2").getVisibility());
		View two = new BackgroundResourceAdapter(activity, 0, screens(1)).getView(0, null, null);
		// One screen fills only the second cell; it is not chosen, so its selected mark is gone
		// and the third cell is hidden.
		assertEquals(View.GONE, ((BackgroundHolder) two.getTag()).selected2.getVisibility());
		assertEquals(View.INVISIBLE, cell(two, "background_resource_item_relative3").getVisibility());
	}

	@Test
	public void previewAdaptersShowALocalPreview() {
		ScreenResource res = new ScreenResource();
		res.setName("Rain");
		res.setPreviewFile(image);
		res.setBgFile(image);
		View v = new DetailGalleryAdapter(activity, 0, Arrays.asList(res)).getView(0, null, null);
		assertNotNull(((ImageView) cell(v, "spdetail_gallery_item_img")).getDrawable());
		// 480 and 800 are given as the screen width and height the grid sizes its cells by.
		v = new ImageGridAdapter(activity, Arrays.asList(res), 480, 800).getView(0, null, null);
		assertNotNull(((ImageView) cell(v, "ItemImage")).getDrawable());
		assertEquals("Rain", ((TextView) cell(v, "ItemText")).getText().toString());
	}

	@Test
	public void storageInfoAndPayPointConfig() {
		// Works without external storage, so it only has to be non-negative.
		assertTrue(StorageInfo.getDataAvailableBytes() >= 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the external directory with 100 blocks, 20 free and 10 available, so total
		// exceeds available and available is above zero.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
		assertTrue(StorageInfo.getExternalTotalBytes() > StorageInfo.getExternalAvailableBytes());
		assertTrue(StorageInfo.getExternalAvailableBytes() > 0);
		StorageInfo info = StorageInfo.getInstance(activity);
		assertNotEquals(0, info.getDrawableId("image_phone_gallery"));
		assertNotEquals(0, info.getColorId("dialog_title_color"));
		// A name with no matching resource yields 0 instead of throwing.
		assertEquals(0, info.getResourceId("drawable", " "));

		// The instance is created before the static unit is read.
		PayPointConfig.getInstance(activity);
		assertEquals("金币", PayPointConfig.getPayPointUnit());
	}
}
