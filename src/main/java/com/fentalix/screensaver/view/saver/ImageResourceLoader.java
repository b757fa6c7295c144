package com.fentalix.screensaver.view.saver;

import com.fentalix.controler.tools.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the entries of one installed pack (its plain sc.zip, named by control) for ImageCache. The
 * zip is opened at once, so it stays readable after the installer deletes the file.
 */
public class ImageResourceLoader {
	private ZipFile zipFile;

	public ImageResourceLoader(String control) {
		try {
			this.zipFile = new ZipFile(control);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The entry named url, or null when it (or the pack) is missing.
	 */
	public InputStream openStream(String url, String control) {
		if (this.zipFile == null) {
			return null;
		}
		ZipEntry entry = this.zipFile.getEntry(url);
		return entry == null ? null : open(entry);
	}

	/**
	 * The o-th file entry (from 0) whose name starts with url, e.g. ("bg/", 0) gives the first
	 * background; null when there is none.
	 */
	public InputStream openStream(String url, int o, String control) {
		if (this.zipFile == null) {
			return null;
		}
		int index = 0;
		Enumeration<? extends ZipEntry> entries = this.zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (!entry.isDirectory() && entry.getName().startsWith(url)) {
				if (index == o) {
					return open(entry);
				}
				index++;
			}
		}
		return null;
	}

	/**
	 * Extracts the entry named url into a cache file under java.io.tmpdir and returns it; null when
	 * the entry is missing or cannot be written.
	 */
	public File getFile(String url, String control) {
		InputStream is = openStream(url, control);
		if (is == null) {
			return null;
		}
		File file = new File(System.getProperty("java.io.tmpdir"), "pack"
				+ Integer.toHexString(control.hashCode()) + "/" + url);
		return FileUtils.saveStream(file.getParent(), file.getPath(), is) ? file : null;
	}

	private InputStream open(ZipEntry entry) {
		try {
			return this.zipFile.getInputStream(entry);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
