/*
 * Broadcasts whether a large-preview download enqueued by loadPreviewBitmap succeeded. The
 * resource's title goes in the id extra and its id goes in the value extra, which is "-1" when
 * unset.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class ResourcePreviewCallback implements DownloadListener {
   private ResourceManager manager;

   ResourcePreviewCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      // The tag must be a ScreenResource, as loadPreviewBitmap sets it.
      ScreenResource res = (ScreenResource)task.tag;
      if(code == 0) {
         ResourceManager.sendBroadcastAction(this.manager, "screen_resource_b_preview_loaded", res.getTitle(), res.getId());
      } else {
         ResourceManager.sendBroadcastAction(this.manager, "screen_err_resource_b_preview_loaded", res.getTitle(), res.getId());
      }

   }

   @Override
   public final void onStart(DownloadTask task) {
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
