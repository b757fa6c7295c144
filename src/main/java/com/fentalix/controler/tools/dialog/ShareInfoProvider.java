package com.fentalix.controler.tools.dialog;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Single source of the share targets shown by ShareDialog: WeChat friends and Moments.
 */
public final class ShareInfoProvider {

    private static ShareInfoProvider instance;

    private final List<DialogItem> items = new ArrayList<DialogItem>();

    private ShareInfoProvider() {
        items.add(new DialogItem(this, "微信好友", "share_wechat"));
        items.add(new DialogItem(this, "朋友圈", "share_moments"));
    }

    public static ShareInfoProvider getInstance(Context context, IWXAPI api) {
        if (instance == null) {
            instance = new ShareInfoProvider();
        }
        return instance;
    }

    /**
     * The share targets in display order; the item with icon share_moments goes to the timeline.
     */
    public List<DialogItem> getItems() {
        return items;
    }
}
