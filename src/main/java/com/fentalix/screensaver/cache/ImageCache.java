/*
 * Decodes images for named UI controls, keeping one ImageResourceLoader per control name in a map
 * held by a lazily created single instance. The bitmap and drawable getters create the control's
 * loader on first use and ask it for a stream by address, and optionally a position. Decoding and
 * closing that stream happen in one place, decode. prepareLoader discards any loader already kept
 * for the name, so calling it starts that control over with a fresh loader.
 */
package com.fentalix.screensaver.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.screensaver.view.saver.ImageResourceLoader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public final class ImageCache {
	/**
	 * Keyed by control name; each value is created only through prepareLoader.
	 */
	private HashMap<String, ImageResourceLoader> loaders;
	private static ImageCache instance;

	private ImageCache() {
		if (this.loaders == null) 
			loaders = new HashMap<String, ImageResourceLoader>();
	}

	public static ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}
	/**
	 * 地址,位置,控件名称
	 * */
	public Bitmap getBitmap(String url, int index, String control) {
		if (!loaders.containsKey(control)) prepareLoader(control);
		
		return decode(loaders.get(control).openStream(url, index,control));
	}

	public Bitmap getBitmap(String url, String control) {
		if (!loaders.containsKey(control)) prepareLoader(control);	
		
		return decode(loaders.get(control).openStream(url, control));
	}

	/***
	 * 为控件创建新的加载器,替换已有的加载器
	 * */
	
	public void prepareLoader(String control) {
		if (loaders.containsKey(control)) loaders.remove(control);
		ImageResourceLoader cacheLoader = new ImageResourceLoader(control);
		loaders.put(control, cacheLoader);
	}

	/**
	 * Drawable
	 * */
	public Drawable getDrawable(String url, int index, String control) {
		if (!loaders.containsKey(control)) prepareLoader(control);
	
		InputStream stream = loaders.get(control).openStream(url, index,control);
		
		return new BitmapDrawable(decode(stream));
	}

	public Drawable getDrawable(String url, String control) {
		if (!loaders.containsKey(control)) prepareLoader(control);

		InputStream stream = loaders.get(control).openStream(url, control);
	
		return new BitmapDrawable(decode(stream));
	}

	/**
	 * Decodes the stream and closes it; null when there is no stream.
	 */
	private static Bitmap decode(InputStream stream) {
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		FileUtils.close(stream);
		return bitmap;
	}

	/**
	 * @param url 地址,control 控件名称
	 * @return InputStream
	 */
	public InputStream openStream(String url, String control) {
		
		// Unlike the other getters, this one creates no loader, so prepareLoader or one of the
		// getters must already have run for this control. The caller owns the returned stream and
		// must close it.
		return loaders.get(control).openStream(url, control);
	}

	/**
	 * @param url
	 *            地址
	 * @param control
	 *            控件名称
	 * @return File
	 */
	public File getFile(String url, String control) {
		if (!loaders.containsKey(control)) prepareLoader(control);

		return loaders.get(control).getFile(url, control);
	}

}
