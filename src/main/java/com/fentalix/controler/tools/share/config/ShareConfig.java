package com.fentalix.controler.tools.share.config;

import android.graphics.drawable.Drawable;

/**
 * Settings of the share dialog as ConfigLoader read them: title, title icon, title visibility and
 * description.
 */
public class ShareConfig {

    private final String title;
    private final Drawable icon;
    private final boolean titleVisible;
    private final String description;

    public ShareConfig(String title, Drawable icon, boolean titleVisible, String description) {
        this.title = title;
        this.icon = icon;
        this.titleVisible = titleVisible;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title icon, or null when none is configured or its drawable is missing.
     */
    public Drawable getIcon() {
        return icon;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public String getDescription() {
        return description;
    }
}
