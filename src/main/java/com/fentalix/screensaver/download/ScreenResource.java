/*
 * Holds the metadata and local file paths of one downloadable screensaver resource and carries it
 * through Android Parcels. Most accessors are plain, but getId returns "-1" when no id is set and
 * getPreviewPath falls back to the preview URL. writeToParcel writes those fallback values, and
 * CREATOR reads the fields back in the same order and turns the fallbacks back into null.
 */
package com.fentalix.screensaver.download;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScreenResource implements Parcelable {
   private String author;
   private String category;
   private String size;
   private String modification;
   private String localPath;
   private int progress;
   private String remoteUrl;
   private float rating;
   /**
    * The constructor starts this at "undownloaded", callbacks set "downloading" and "downloaded",
    * and parseResourceDirs sets "downloaded" for resources found on disk.
    */
   private String status;
   private int type;
   private String version;

   private String name;
   /**
    * When null, getPreviewPath returns previewUrl instead.
    */
   private String previewPath;
   private String previewUrl;
   private String thumbnailUrl;
   /**
    * Null means unset; getId reports it as "-1" and CREATOR maps "-1" back to null.
    */
   private String id;
   /**
    * Local path of the large preview: loadPreviewBitmap decodes it and saves downloads there, and
    * parseResourceDirs fills it from CachePaths.getBigImagePath.
    */
   private String previewFile;
   /**
    * Local path of the small preview: loadSmallPreview downloads into it, and parseResourceDirs
    * fills it from CachePaths.getSmallImagePath.
    */
   private String bgFile;
   /**
    * Path of the resource's zip; deleteResource strips title + ".zip" from it to find the folder,
    * and requestWallpaper saves there.
    */
   private String bgPath;
   private String title;
   private int sortOrder;
   private boolean checked;
   private int mode;

   /**
    * Starts with version "1.0", progress -1 and status "undownloaded"; every String field not set
    * here starts null.
    */
   public ScreenResource() {
      this.version = "1.0";
      this.progress = -1;
      this.id = null;
      this.status = "undownloaded";
      this.checked = false;
      this.mode = 0;
   }

   public final int describeContents() {
      return 0;
   }

   public final String getAuthor() {
      return this.author;
   }

   public final String getSize() {
      return this.size;
   }

   public final String getModification() {
      return this.modification;
   }

   public final String getLocalPath() {
      return this.localPath;
   }

   public final int getProgress() {
      return this.progress;
   }

   public final String getRemoteUrl() {
      return this.remoteUrl;
   }

   public final String getStatus() {
      return this.status;
   }

   public final int getType() {
      return this.type;
   }

   public final String getVersion() {
      return this.version;
   }

   public final void setAuthor(String author) {
      this.author = author;
   }

   public final void setCategory(String category) {
      this.category = category;
   }

   public final void setSize(String size) {
      this.size = size;
   }

   public final void setModification(String modification) {
      this.modification = modification;
   }

   public final void setLocalPath(String localPath) {
      this.localPath = localPath;
   }

   public final void setProgress(int progress) {
      this.progress = progress;
   }

   public final void setRating(float rating) {
      this.rating = rating;
   }

   public final void setRemoteUrl(String remoteUrl) {
      this.remoteUrl = remoteUrl;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final void setVersion(String version) {
      this.version = version;
   }

   /**
    * Never returns null: an unset id reads as "-1", which writeToParcel writes and which
    * broadcasts carry as the value extra.
    */
   public final String getId() {
      return this.id == null?"-1":this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final boolean isChecked() {
      return this.checked;
   }

   public final void setChecked(boolean checked) {
      this.checked = checked;
   }

   public final int getSortOrder() {
      return this.sortOrder;
   }

   public final void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   /**
    * This write order is the parcel format, and CREATOR must read in exactly the same order, so a
    * new field goes at the same position in both. checked is written as the string "true" or
    * "false".
    */
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.name);
      parcel.writeString(this.author);
      parcel.writeString(this.category);
      parcel.writeString(this.localPath);
      // Writes the getter's value, so an unset previewPath goes out as previewUrl.
      parcel.writeString(this.getPreviewPath());
      parcel.writeString(this.previewUrl);
      parcel.writeString(this.remoteUrl);
      parcel.writeString(this.thumbnailUrl);
      parcel.writeString(this.version);
      parcel.writeString(this.modification);
      parcel.writeString(this.size);
      parcel.writeString(this.getId());
      parcel.writeString(this.title);
      parcel.writeString(this.status);
      parcel.writeString(this.previewFile);
      parcel.writeString(this.bgFile);
      parcel.writeString(this.bgPath);
      parcel.writeInt(this.type);
      parcel.writeInt(this.progress);
      parcel.writeInt(this.sortOrder);
      parcel.writeInt(this.mode);
      parcel.writeFloat(this.rating);
      parcel.writeString(String.valueOf(this.checked));
   }

   /**
    * Reads a resource back in the order writeToParcel writes it. A preview path equal to the
    * preview URL and an id of "-1" were the getters' fallbacks, so they are read back as unset.
    */
   public static final Parcelable.Creator<ScreenResource> CREATOR = new Parcelable.Creator<ScreenResource>() {
      public ScreenResource createFromParcel(Parcel in) {
         ScreenResource res = new ScreenResource();
         res.name = in.readString();
         res.author = in.readString();
         res.category = in.readString();
         res.localPath = in.readString();
         res.previewPath = in.readString();
         res.previewUrl = in.readString();
         res.remoteUrl = in.readString();
         res.thumbnailUrl = in.readString();
         res.version = in.readString();
         res.modification = in.readString();
         res.size = in.readString();
         res.id = in.readString();
         res.title = in.readString();
         res.status = in.readString();
         res.previewFile = in.readString();
         res.bgFile = in.readString();
         res.bgPath = in.readString();
         res.type = in.readInt();
         res.progress = in.readInt();
         res.sortOrder = in.readInt();
         res.mode = in.readInt();
         res.rating = in.readFloat();
         // Boolean.parseBoolean gives true only for "true", ignoring case, and false for anything
         // else, null included.
         res.checked = Boolean.parseBoolean(in.readString());
         // Example: with previewPath null and previewUrl "u", "u" is written twice, both fields
         // read back as "u", and previewPath becomes null again. A previewPath set on purpose to
         // equal the URL also becomes null, but getPreviewPath still returns the same value.
         if(res.previewPath != null && res.previewPath.equals(res.previewUrl)) {
            res.previewPath = null;
         }

         // An id set literally to "-1" also becomes null, which getId reports the same way.
         if("-1".equals(res.id)) {
            res.id = null;
         }

         return res;
      }

      public ScreenResource[] newArray(int size) {
         return new ScreenResource[size];
      }
   };

   /**
    * loadSmallPreview downloads from this value, so it is the URL whenever no preview path is set.
    */
   public final String getPreviewPath() {
      return this.previewPath == null?this.previewUrl:this.previewPath;
   }

   public final void setPreviewPath(String previewPath) {
      this.previewPath = previewPath;
   }

   public final String getPreviewUrl() {
      return this.previewUrl;
   }

   public final void setPreviewUrl(String previewUrl) {
      this.previewUrl = previewUrl;
   }

   public final String getThumbnailUrl() {
      return this.thumbnailUrl;
   }

   public final void setThumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
   }

   public final String getPreviewFile() {
      return this.previewFile;
   }

   public final void setPreviewFile(String previewFile) {
      this.previewFile = previewFile;
   }

   public final String getBgFile() {
      return this.bgFile;
   }

   public final void setBgFile(String bgFile) {
      this.bgFile = bgFile;
   }

   public final String getBgPath() {
      return this.bgPath;
   }

   public final void setBgPath(String bgPath) {
      this.bgPath = bgPath;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }
}
