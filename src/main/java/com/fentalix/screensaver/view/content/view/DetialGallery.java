package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery used for the category pages of CombainItemLayout and for the guide pictures of
 * PointNotEnoughActivity; it behaves as a plain Gallery.
 */
public class DetialGallery extends Gallery {

	public DetialGallery(Context context) {
		super(context);
	}

	/**
	 * Used when the gallery is inflated from a layout.
	 */
	public DetialGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
