package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

/**
 * View slots of one BackgroundResourceAdapter row: per cell the image and the mark of the chosen
 * background.
 */
public class BackgroundHolder {
    public ImageView image1;
    public ImageView selected1;
    public ImageView image2;
    public ImageView selected2;
    public ImageView image3;
    public ImageView selected3;

    public BackgroundHolder(BackgroundResourceAdapter adapter) {
    }
}
