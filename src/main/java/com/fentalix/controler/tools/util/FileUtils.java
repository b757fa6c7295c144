package com.fentalix.controler.tools.util;

import android.content.Context;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for resource packs: unpacking zips, saving streams, copying built-in packs out of
 * the assets and deleting files by extension.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Unpacks every entry of the zip into dir, using the password when it is not null. Returns
	 * false when the zip is missing or cannot be read.
	 */
	public static boolean unzip(String zip, String dir, String password) {
		try {
			new File(dir).mkdirs();
			ZipFile zipFile = new ZipFile(zip, password == null ? null : password.toCharArray());
			zipFile.extractAll(dir);
			zipFile.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the stream into the file path, creating dir first, and closes the stream. Returns
	 * false when writing fails.
	 */
	public static boolean saveStream(String dir, String path, InputStream is) {
		new File(dir).mkdirs();
		try {
			OutputStream os = new FileOutputStream(path);
			try {
				copy(is, os);
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unpacks a built-in pack, named "assets/<name>.zip", from the app's assets into dir, which
	 * then holds its description.xml, live.zip and big.jpg.
	 */
	public static void copyAsset(Context context, String dir, String assetPath) throws IOException {
		String name = assetPath.startsWith("assets/") ? assetPath.substring("assets/".length()) : assetPath;
		ZipInputStream zis = new ZipInputStream(context.getAssets().open(name));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(file);
				try {
					copy(zis, os);
				} finally {
					os.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Deletes the files in dir whose names end with ext; sub-folders are left alone.
	 */
	public static void deleteFiles(Context context, String dir, String ext) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(ext)) {
				file.delete();
			}
		}
	}

	/**
	 * Closes the stream when there is one; a failure to close is only logged.
	 */
	public static void close(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			os.write(buffer, 0, n);
		}
	}
}
