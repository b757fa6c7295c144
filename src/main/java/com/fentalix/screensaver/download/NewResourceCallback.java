/*
 * Moves the result of the new-resource list download to the main thread. onFinish posts a
 * ResourceLoadResultTask holding this callback, the code and the stream to the manager's
 * main-looper Handler.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class NewResourceCallback implements DownloadListener {
   final ResourceManager manager;

   NewResourceCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      this.manager.mainHandler.post(new ResourceLoadResultTask(this, code, stream));
   }

   @Override
   public final void onStart(DownloadTask task) {
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
