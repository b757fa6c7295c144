/*
 * Reads the share dialog's settings from the share/config.xml asset into a ShareConfig. A pull
 * parser collects the trimmed text of the four known elements; for a repeated element, the last
 * one read wins. Any failure, such as a missing asset or bad XML, is logged and keeps whatever was
 * read before it. Afterwards the icon name is resolved to a drawable through StorageInfo.
 */
package com.fentalix.controler.tools.share.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.fentalix.controler.tools.share.config.ShareConfig;
import com.fentalix.screensaver.view.content.util.StorageInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the share dialog's settings from the asset share/config.xml that ships with the app.
 */
public final class ConfigLoader {

    private static final String CONFIG_FILE = "share/config.xml";

    private ConfigLoader() {
    }

    /**
     * Elements title, icon (a drawable name), titleVisible and description; a missing element
     * keeps its default (empty title, no icon, visible title, no description).
     */
    public static ShareConfig load(Context context) {
        String title = "";
        String iconName = null;
        boolean titleVisible = true;
        String description = null;
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("title".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below continues after the element.
                        title = parser.nextText().trim();
                    } else if ("icon".equals(name)) {
                        iconName = parser.nextText().trim();
                    } else if ("titleVisible".equals(name)) {
                        // parseBoolean is true only for "true", ignoring case; any other text,
                        // such as "yes", hides the title.
                        titleVisible = Boolean.parseBoolean(parser.nextText().trim());
                    } else if ("description".equals(name)) {
                        description = parser.nextText().trim();
                    }
                }
                eventType = parser.next();
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Drawable icon = null;
        int iconId = StorageInfo.getInstance(context).getDrawableId(iconName);
        // An id of 0 means no drawable was found, so the icon stays null.
        if (iconId != 0) {
            icon = context.getResources().getDrawable(iconId);
        }
        return new ShareConfig(title, icon, titleVisible, description);
    }
}
