package com.fentalix.controler.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a local image file, scaled down to fit a given size.
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	/**
	 * Returns the image at path shrunk by a power of two until it fits within width x height (-1
	 * keeps that side as it is), or null when path is null or the file is missing or not an image.
	 */
	public static Bitmap load(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while ((width > 0 && options.outWidth / sample > width)
				|| (height > 0 && options.outHeight / sample > height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
