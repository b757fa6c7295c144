package com.fentalix.common.check;

import com.fentalix.screensaver.download.ScreenResource;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Checks that a pack was installed whole, against the entry list of the pack's own zip.
 */
public final class ResourceChecker {

	private ResourceChecker() {
	}

	/**
	 * True when every file entry of the pack at res.getBgPath() exists in dir with its size; the
	 * names and sizes are read without the password. Backgrounds under "bg/" need only exist, as
	 * the installers may have replaced them with the chosen image. A missing or unreadable pack
	 * gives false.
	 */
	public static boolean check(ScreenResource res, String dir) {
		ZipFile zipFile = new ZipFile(res.getBgPath());
		if (!zipFile.isValidZipFile()) {
			return false;
		}
		try {
			for (FileHeader header : zipFile.getFileHeaders()) {
				if (header.isDirectory()) {
					continue;
				}
				File file = new File(dir, header.getFileName());
				if (!file.isFile()) {
					return false;
				}
				if (!header.getFileName().startsWith("bg/") && file.length() != header.getUncompressedSize()) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
