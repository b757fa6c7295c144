/*
 * Holds one background screen entry (display name, thumbnail, download status, path, download URL
 * and background file) and carries it between components as a Parcelable. The path serves as a
 * file name in CachePaths and as the match key for online backgrounds. Status starts as
 * "undownloaded". writeToParcel and CREATOR must list the fields in the same order, so a new field
 * must be added to both at the same position.
 */
package com.fentalix.screensaver.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 屏保实体
 * 
 */
public final class Screen implements Parcelable {

	private boolean enabled = false;

	private String name;

	private String thumbnail;

	private String status = "undownloaded";

	private String path;

	private String downloadUrl;

	private String bgFile;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getThumbnail() {
		return thumbnail;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final String getPath() {
		return path;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	public final String getBgFile() {
		return bgFile;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final void setBgFile(String bgFile) {
		this.bgFile = bgFile;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The flag is written as the text "true" or "false" and read back through
		// Boolean.parseBoolean, so any other text would read as false.
		out.writeString(enabled + "");
		out.writeString(name);
		out.writeString(thumbnail);
		out.writeString(status);
		out.writeString(path);
		out.writeString(downloadUrl);
		out.writeString(bgFile);
	}

	/**
	 * Reads a screen back in the order writeToParcel writes it.
	 */
	public static final Parcelable.Creator<Screen> CREATOR = new Parcelable.Creator<Screen>() {
		@Override
		public Screen createFromParcel(Parcel in) {
			Screen screen = new Screen();
			screen.enabled = Boolean.parseBoolean(in.readString());
			screen.name = in.readString();
			screen.thumbnail = in.readString();
			screen.status = in.readString();
			screen.path = in.readString();
			screen.downloadUrl = in.readString();
			screen.bgFile = in.readString();
			return screen;
		}

		@Override
		public Screen[] newArray(int size) {
			return new Screen[size];
		}
	};
}
