package com.fentalix.controler.tools.util;

import android.content.Context;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Turns a downloaded pack, a zip encrypted under the app's keyword, into a plain zip with the same
 * entries.
 */
public final class ZipDecoder {

	private ZipDecoder() {
	}

	/**
	 * Writes the entries of zip, read with keyword as the password, into the plain zip out (dir is
	 * the folder of the pack). A pack that cannot be read leaves no out file.
	 */
	public static void decode(Context context, String zip, String dir, String out, String keyword) {
		File outFile = new File(out);
		outFile.delete();
		try {
			ZipFile pack = new ZipFile(zip, keyword == null ? null : keyword.toCharArray());
			try {
				ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outFile));
				try {
					for (FileHeader header : pack.getFileHeaders()) {
						zos.putNextEntry(new ZipEntry(header.getFileName()));
						if (!header.isDirectory()) {
							InputStream is = pack.getInputStream(header);
							try {
								FileUtils.copy(is, zos);
							} finally {
								is.close();
							}
						}
						zos.closeEntry();
					}
				} finally {
					zos.close();
				}
			} finally {
				pack.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			outFile.delete();
		}
	}
}
