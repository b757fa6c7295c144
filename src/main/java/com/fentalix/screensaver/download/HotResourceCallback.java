/*
 * Moves the result of the hot-resource list download to the main thread. onFinish posts a
 * HotResourceLoadedTask holding this callback, the code and the stream to the manager's
 * main-looper Handler.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class HotResourceCallback implements DownloadListener {
   final ResourceManager manager;

   HotResourceCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      this.manager.mainHandler.post(new HotResourceLoadedTask(this, code, stream));
   }

   @Override
   public final void onStart(DownloadTask task) {
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
