/*
 * Turns a finished download of the online background list into broadcasts. On success the stream
 * is parsed into Screen entries and each one is handed to ScreenDataManager. Every outcome then
 * sends one broadcast with the value extra "-7" and no id.
 */
package com.fentalix.screensaver.download;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.parser.ResourceParser;

import java.io.InputStream;
import java.util.ArrayList;

final class BackgroundDataCallback implements DownloadListener {
   private ResourceManager manager;

   BackgroundDataCallback(ResourceManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinish(int code, DownloadTask task, InputStream stream) {
      // Only code 0 reads the stream; codes 1 and 2 and any other code just broadcast their own
      // action.
      if(code == 0) {
         ArrayList<Screen> screens = ResourceParser.parseScreens(stream, this.manager.context);
         // An empty parse result is reported as screen_resource_nomore, not as an error action.
         if(screens.size() != 0) {
            for(int i = 0; i < screens.size(); ++i) {
               ScreenDataManager.getInstance(this.manager.context).postOnlineBackground(screens.get(i));
            }

            ResourceManager.sendBroadcastAction(this.manager, "screen_bg_data_loaded", null, "-7");
         } else {
            ResourceManager.sendBroadcastAction(this.manager, "screen_resource_nomore", null, "-7");
         }
      } else if(code == 1) {
         ResourceManager.sendBroadcastAction(this.manager, "no_net", null, "-7");
      } else if(code == 2) {
         ResourceManager.sendBroadcastAction(this.manager, "service_time_out", null, "-7");
      } else {
         ResourceManager.sendBroadcastAction(this.manager, "screen_err_bg_data_loaded", null, "-7");
      }

   }

   @Override
   public final void onStart(DownloadTask task) {
   }

   @Override
   public final void onProgress(DownloadTask task, int value) {
   }
}
