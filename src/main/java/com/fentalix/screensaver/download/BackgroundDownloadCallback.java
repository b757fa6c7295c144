/*
 * Follows the download of one Screen's background image, which the task tag must hold. onStart
 * sets the screen's status to "downloading" and onFinish sets "downloaded" only on success. Each
 * step is broadcast with the screen's path as the id extra.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class BackgroundDownloadCallback implements DownloadListener {
   private ResourceManager manager;

   BackgroundDownloadCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      Screen screen = (Screen)task.tag;
      if(code == 0) {
         screen.setStatus("downloaded");
         ResourceManager.sendBroadcastAction(this.manager, "screen_bg_loaded", screen.getPath(), null);
      } else {
         ResourceManager.sendBroadcastAction(this.manager, "screen_err_bg_loaded", screen.getPath(), null);
      }

   }

   @Override
   public final void onStart(DownloadTask task) {
      Screen screen = (Screen)task.tag;
      screen.setStatus("downloading");
      ResourceManager.sendBroadcastAction(this.manager, "screen_bg_load_start", screen.getPath(), null);
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
