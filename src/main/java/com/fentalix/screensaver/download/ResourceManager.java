/*
 * Acts as the process-wide hub for screensaver resources. Request methods build a DownloadTask
 * with a tag, URL and cache flag and enqueue it on DownloadManager with one of the listeners made
 * in the constructor. Those callbacks answer through context broadcasts or by posting to
 * mainHandler. Query methods read lists straight from the ScreenDataManager singleton, and
 * install, asset and background-scan work runs on thread objects started here. getInstance creates
 * the single instance lazily and release drops it; the public no-argument constructor leaves
 * context and mainHandler null.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.image.BitmapLoader;
import com.fentalix.controler.tools.util.FileUtils;
import com.fentalix.controler.tools.parser.ResourceParser;
import com.fentalix.screensaver.cache.UpdateChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ResourceManager {
   /**
    * Set by getInstance and cleared by release; neither method takes a lock.
    */
   private static ResourceManager instance = null;
   /**
    * Each listener is made once per manager and is shared by every task its request method
    * enqueues.
    */
   private DownloadListener groupListener;
   private DownloadListener groupWallpaperListener;
   private DownloadListener newListener;
   private DownloadListener hotListener;
   private DownloadListener previewListener;
   private DownloadListener smallPreviewListener;
   private DownloadListener backgroundListener;
   private DownloadListener bitmapListener;
   private DownloadListener wallpaperListener;
   /**
    * The application context, used for broadcasts and for every ScreenDataManager and CachePaths
    * call.
    */
   Context context;
   /**
    * A Handler on the main looper; HotResourceCallback and NewResourceCallback post their results
    * here, so those tasks run on the UI thread.
    */
   Handler mainHandler;

   public ResourceManager() {
   }

   private ResourceManager(Context context) {
      new ArrayList();
      new ArrayList();
      new ArrayList();
      new ArrayList();
      this.groupListener = new PostingLoadListener(this);
      this.groupWallpaperListener = new ResourceLoadListener(this);
      this.newListener = new NewResourceCallback(this);
      this.hotListener = new HotResourceCallback(this);
      this.previewListener = new ResourcePreviewCallback(this);
      this.smallPreviewListener = new PreviewLoadListener(this);
      this.backgroundListener = new BackgroundDataCallback(this);
      this.bitmapListener = new BackgroundPreviewCallback(this);
      new BackgroundDownloadCallback(this);
      this.wallpaperListener = new DownloadProgressListener(this);
      // Stored before the CachePaths calls below, which use it.
      this.context = context.getApplicationContext();
      CachePaths.getApplyDir(this.context);
      CachePaths.getBrowserDir(this.context);
      this.mainHandler = new Handler(context.getMainLooper());
   }

   /**
    * Only the first call's context is kept; later calls return the same manager whatever they
    * pass, until release sets instance back to null.
    */
   public static ResourceManager getInstance(Context context) {
      if(instance == null) {
         instance = new ResourceManager(context);
      }

      return instance;
   }

   // Static form of sendBroadcastAction, called by some download callbacks of this package.
   static void sendBroadcastAction(ResourceManager manager, String action, String id, String value) {
      manager.sendBroadcastAction(action, id, value);
   }

   /**
    * Sends a broadcast with the given action; id and value become string extras only when they are
    * non-null, so a receiver finds the extra absent rather than null.
    */
   void sendBroadcastAction(String action, String id, String value) {
      Intent i = new Intent();
      i.setAction(action);
      if(id != null) {
         i.putExtra("id", id);
      }

      if(value != null) {
         i.putExtra("value", value);
      }

      this.context.sendBroadcast(i);
   }

   /**
    * Returns the bitmap decoded from the screen's download location if one exists. On a miss it
    * returns null and enqueues an uncached task, saved to that same location with the screen's
    * name as URL, whose result BackgroundPreviewCallback broadcasts.
    */
   public final Bitmap loadBitmap(Screen screen, int width, int height) {
      Bitmap bitmap = BitmapLoader.load(screen.getDownloadUrl(), width, height);
      if(bitmap == null) {
         DownloadTask task = new DownloadTask();
         task.type = "wallpaper_bitmap";
         task.tag = screen;
         task.url = screen.getName();
         task.cache = false;
         task.savePath = screen.getDownloadUrl();
         DownloadManager.getInstance().enqueue(task, this.bitmapListener);
      }

      return bitmap;
   }

   /**
    * Tries previewFile first. On a miss it decodes getPreviewPath() as a fallback and still
    * enqueues a cached priority-1 download of previewUrl into previewFile, so the result may be
    * the fallback image or null while that runs.
    */
   public final Bitmap loadPreviewBitmap(ScreenResource res, int width, int height) {
      Bitmap bitmap = BitmapLoader.load(res.getPreviewFile(), width, height);
      if(bitmap == null) {
         bitmap = BitmapLoader.load(res.getPreviewPath(), width, height);
         DownloadTask task = new DownloadTask();
         task.type = "wallpaper_b_pre";
         task.tag = res;
         task.url = res.getPreviewUrl();
         task.cache = true;
         task.savePath = res.getPreviewFile();
         task.priority = 1;
         DownloadManager.getInstance().enqueue(task, this.previewListener);
      }

      return bitmap;
   }

   public final String getDir() {
      return CachePaths.getMyselfImagePath(this.context);
   }

   public final ArrayList queryResources(GroupKey key) {
      return ScreenDataManager.getInstance(this.context).getScreensOf(key);
   }

   public final ArrayList queryResourcesByGroup(String groupId) {
      GroupKey gk = ScreenDataManager.getInstance(this.context).findCategoryById(groupId);
      this.queryResources(gk);
      return this.queryResources(gk);
   }

   /**
    * Requests one page of 18 entries; the second parameter is ignored. NewResourceCallback hands
    * the result to the main thread.
    */
   public final void requestNewResources(int page, int unused) {
      DownloadTask task = new DownloadTask();
      task.tag = "new";
      task.url = ScreenUrlBuilder.buildDownloadUrl(page, 18, this.context);
      task.cache = true;
      DownloadManager.getInstance().enqueue(task, this.newListener);
   }

   /**
    * Builds the URL from ctx instead of the stored context; BackgroundDataCallback stores the
    * parsed Screens.
    */
   public final void requestBackgroundResources(int page, int unused, Context ctx) {
      DownloadTask task = new DownloadTask();
      task.tag = "background";
      task.url = ScreenUrlBuilder.buildDownloadImgsUrl(page, 18, ctx);
      task.cache = true;
      DownloadManager.getInstance().enqueue(task, this.backgroundListener);
   }

   public final void saveState(Bundle bundle) {
      ScreenStateHolder.getInstance(this.context).saveState(bundle);
   }

   /**
    * Downloads remoteUrl into bgPath without caching and reports to DownloadProgressListener.
    */
   public final void requestWallpaper(ScreenResource res) {
      DownloadTask task = new DownloadTask();
      task.type = "wallpaper_bitmap";
      task.tag = res;
      task.url = res.getRemoteUrl();
      task.cache = false;
      task.savePath = res.getBgPath();
      DownloadManager.getInstance().enqueue(task, this.wallpaperListener);
   }

   public final void downloadResource(ScreenResource res, Screen screen) {
      (new ScreenResourceInstaller(this, res, screen)).start();
   }

   /**
    * The group id serves as both the task tag and a URL parameter, with 18 entries per page.
    */
   public final void requestGroupWallpaper(String groupId, int page, int unused) {
      DownloadTask task = new DownloadTask();
      task.type = "group_wallpaper";
      task.tag = groupId;
      task.url = ScreenUrlBuilder.buildClassDownloadUrl(groupId, page, 18, this.context);
      task.cache = true;
      DownloadManager.getInstance().enqueue(task, this.groupWallpaperListener);
   }

   /**
    * On a miss the small preview is fetched from getPreviewPath() into getBgFile() at priority 1,
    * and null is returned for now.
    */
   public final Bitmap loadSmallPreview(ScreenResource res, int width, int height) {
      // Checks only bgFile; unlike loadPreviewBitmap, it decodes no fallback before returning.
      Bitmap bitmap = BitmapLoader.load(res.getBgFile(), width, height);

      if(bitmap == null) {
         DownloadTask task = new DownloadTask();
         task.type = "wallpaper_l_pre";
         ArrayList list = new ArrayList();
         list.add(res);
         task.tag = res;
         task.url = res.getPreviewPath();
         task.cache = true;
         task.savePath = res.getBgFile();
         task.priority = 1;
         DownloadManager.getInstance().enqueue(task, this.smallPreviewListener);
      }

      return bitmap;
   }

   public final void requestGroups() {
      DownloadTask task = new DownloadTask();
      task.tag = "group";
      // The group list has no paging; its URL is the server base plus a fixed file name.
      task.url = ScreenUrlBuilder.getServer(this.context) + "/GetClass.xml";
      task.cache = true;
      DownloadManager.getInstance().enqueue(task, this.groupListener);
   }

   public final void requestHotResources(int page, int unused) {
      DownloadTask task = new DownloadTask();
      task.tag = "hot";
      task.url = ScreenUrlBuilder.buildHotDownloadUrl(page, 18, this.context);
      task.cache = true;
      DownloadManager.getInstance().enqueue(task, this.hotListener);
   }

   public final void refreshLocalResources(Context ctx) {
      (new AssetZipLoader(this, ctx)).start();
   }

   public final void restoreState(Bundle bundle) {
      ScreenStateHolder.getInstance(this.context).restoreState(bundle, this.context);
   }

   public final void downloadDetail(ScreenResource res, Screen screen) {
      (new ScreenSetInstaller(this, res, screen)).start();
   }

   /**
    * Finds the folder by removing title + ".zip" from bgPath; for example "/a/Ocean/Ocean.zip"
    * with title "Ocean" gives "/a/Ocean/". Only the .zip and .xml files in that folder are deleted
    * before the resource is marked undownloaded. If the folder is missing, nothing changes, an
    * error action is broadcast and false is returned; both broadcasts carry the title as id and
    * getId() as value.
    */
   public final boolean deleteResource(ScreenResource res) {
      boolean deleted = true;
      if((new File(res.getBgPath().replace(String.valueOf(res.getTitle()) + ".zip", ""))).exists()) {
         FileUtils.deleteFiles(this.context, res.getBgPath().replace(String.valueOf(res.getTitle()) + ".zip", ""), ".zip");
         FileUtils.deleteFiles(this.context, res.getBgPath().replace(String.valueOf(res.getTitle()) + ".zip", ""), ".xml");
         ScreenDataManager.getInstance(this.context).markUndownloaded(res, this.context);
         this.sendBroadcastAction("screen_resource_deleted", res.getTitle(), res.getId());
      } else {
         deleted = false;
         this.sendBroadcastAction("local_screen_err_deleted", res.getTitle(), res.getId());
      }

      return deleted;
   }

   public final ArrayList getCategories() {
      return ScreenDataManager.getInstance(this.context).getCategories();
   }

   public final ArrayList getBuiltInResources() {
      return ScreenDataManager.getInstance(this.context).getLocalScreens();
   }

   public final ArrayList getLocalBackgrounds() {
      return ScreenDataManager.getInstance(this.context).getBackgrounds();
   }

   public final ArrayList getOnlineBackgrounds() {
      return ScreenDataManager.getInstance(this.context).getOnlineBackgrounds();
   }

   public final ArrayList getNewResources() {
      Log.i("", "测试" + ScreenDataManager.getInstance(this.context).getNewScreens().size());
      return ScreenDataManager.getInstance(this.context).getNewScreens();
   }

   public final void loadLocalBackgrounds() {
      (new LocalBackgroundScanner(this)).start();
   }

   public final ArrayList getHotResources() {
      return ScreenDataManager.getInstance(this.context).getHotScreens();
   }

   public final ArrayList getDownloadedResources() {
      return ScreenDataManager.getInstance(this.context).getDownloadingScreens();
   }

   /**
    * Turns resource folder names into ScreenResources, skipping null entries and returning null
    * for a null array. A folder without description.xml is logged and left out.
    */
   private static ArrayList parseResourceDirs(String[] names, Context ctx) {
      Object result;

      if(names == null) {
         result = null;
      } else {
         ArrayList list = new ArrayList();

         for(int i = 0; i < names.length; ++i) {
            if(names[i] != null) {
               String fileName = names[i];
               (new File(fileName)).getName();
               // For example, "Ocean.zip" and "Ocean" both give the title "Ocean".
               String title = fileName.replace(".zip", "");
               ScreenResource probe = new ScreenResource();
               probe.setTitle(title);
               // A probe with only a title yields the zip path from CachePaths; the text after the
               // last "/" is then cut away to leave the folder, so "/a/Ocean/Ocean.zip" gives
               // "/a/Ocean/".
               String zipName = CachePaths.getZipPath(probe, ctx).substring(CachePaths.getZipPath(probe, ctx).lastIndexOf("/") + 1, CachePaths.getZipPath(probe, ctx).length());
               String dir = CachePaths.getZipPath(probe, ctx).replace(String.valueOf(zipName), "");

               try {
                  // The real paths come from the parsed resource, not the probe, and status is set
                  // to "downloaded" because its files are already on disk.
                  ScreenResource resource = ResourceParser.parseDescription(new FileInputStream(new File(String.valueOf(dir) + "description.xml")), title);
                  String smallImagePath = CachePaths.getSmallImagePath(resource, ctx);
                  String bigImagePath = CachePaths.getBigImagePath(resource, ctx);
                  String zipPath = CachePaths.getZipPath(resource, ctx);
                  resource.setBgFile(smallImagePath);
                  resource.setPreviewFile(bigImagePath);
                  resource.setBgPath(zipPath);
                  resource.setStatus("downloaded");
                  list.add(resource);
               } catch (FileNotFoundException e) {
                  e.printStackTrace();
               }
            }
         }

         result = list;
      }

      return (ArrayList)result;
   }

   /**
    * Clears ScreenDataManager's data and drops the singleton, so the next getInstance builds a new
    * manager with a new context.
    */
   public final void release() {
      ScreenDataManager.getInstance(this.context).clearAll();
      instance = null;
   }

   /**
    * Scans the compress directory on the calling thread. Each child folder with fewer than two
    * matching entries is nulled out so parseResourceDirs skips it. The rest are posted to
    * ScreenDataManager, and screensaver_local_loaded is broadcast in every case.
    */
   public final void scanLocalResources() {
      File file = new File(CachePaths.getCompressDir(this.context));
      // The listing is taken before mkdirs, so when the directory does not exist yet, childs is
      // null and only the broadcast happens.
      String[] childs = file.list();

      if(!file.exists()) {
         file.mkdirs();
      }

      if(childs != null) {
         int index = 0;

         while(true) {
            if(index >= childs.length) {
               break;
            }

            String[] cchilds = (new File(String.valueOf(file.getPath()) + "/"
                  + childs[index])).list();
            int cl = 0;
            int len = cchilds == null ? 0 : cchilds.length;
            for (int i = 0; i < len; i++) {
               // Both suffixes count toward one total, so any two matching entries reach 2.
               if (cchilds[i].endsWith(".xml") || cchilds[i].endsWith(".zip")) {
                  cl++;
               }
            }
            // A resource folder needs both its description and its archive
            if (cl < 2) {
               childs[index] = null;
            }
            index++;
         }
      }
      ArrayList localScreens = ResourceManager.parseResourceDirs(childs, this.context);
      if (localScreens != null) {
         for (Object screenResource : localScreens) {
            ScreenDataManager.getInstance(this.context).postScreenSetSave((ScreenResource)screenResource);
         }
      }
      this.sendBroadcastAction("screensaver_local_loaded", null, null);
   }

   /**
    * The UpdateChecker reports to a ScreenUrlBuilder built around this manager.
    */
   public final void checkUpdate() {
      UpdateChecker checker = new UpdateChecker();
      checker.setListener(new ScreenUrlBuilder(this));
      checker.checkUpdate(this.context);
   }
}
