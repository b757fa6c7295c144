/*
 * Reports by broadcast the end of a download enqueued by ResourceManager.loadBitmap, with the path
 * of the Screen in the task tag as the id extra.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class BackgroundPreviewCallback implements DownloadListener {
   private ResourceManager manager;

   BackgroundPreviewCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      // The tag must be a Screen; any other tag fails this cast with a ClassCastException.
      Screen screen = (Screen)task.tag;
      if(code == 0) {
         ResourceManager.sendBroadcastAction(this.manager, "screen_bg_preview_loaded", screen.getPath(), null);
      } else {
         ResourceManager.sendBroadcastAction(this.manager, "screen_err+bg_preview_loaded", screen.getPath(), null);
      }

   }

   @Override
   public final void onStart(DownloadTask task) {
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
