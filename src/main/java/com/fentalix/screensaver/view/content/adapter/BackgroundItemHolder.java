package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

/**
 * View slots of one BackgroundGalleryAdapter row: per cell the image, the "using" mark (the chosen
 * background) and the "used" mark (the background file is saved).
 */
public class BackgroundItemHolder {
    public ImageView image1;
    public ImageView using1;
    public ImageView used1;
    public ImageView image2;
    public ImageView using2;
    public ImageView used2;
    public ImageView image3;
    public ImageView using3;
    public ImageView used3;

    public BackgroundItemHolder(BackgroundGalleryAdapter adapter) {
    }
}
