package com.fentalix.controler.tools.dialog;

/**
 * Told by the share grid what became of a share: the item's title and whether the WeChat API
 * accepted the request.
 */
public interface ShareCallback {

    void onShared(String title, boolean sent);
}
