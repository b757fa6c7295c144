/*
 * Holds one ImageView so a recycled list cell can reuse the looked-up view.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

public class ImageHolder {
    public ImageView image;

    public ImageHolder() {
    }

    public ImageHolder(DetailGalleryAdapter adapter) {
    }
}
