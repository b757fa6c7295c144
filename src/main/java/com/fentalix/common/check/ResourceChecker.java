package com.fentalix.common.check;

import com.fentalix.screensaver.download.ScreenResource;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks that a pack was installed whole, against the plain sc.zip beside the pack's zip.
 */
public final class ResourceChecker {

	private ResourceChecker() {
	}

	/**
	 * True when every file entry of the sc.zip beside res.getBgPath() exists in dir with its size.
	 * Backgrounds under "bg/" need only exist, as the installers may have replaced them with the
	 * chosen image. A missing or unreadable sc.zip gives false.
	 */
	public static boolean check(ScreenResource res, String dir) {
		String zip = res.getBgPath().substring(0, res.getBgPath().lastIndexOf("/")) + "/sc.zip";
		try {
			ZipFile zipFile = new ZipFile(zip);
			try {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					if (entry.isDirectory()) {
						continue;
					}
					File file = new File(dir, entry.getName());
					if (!file.isFile()) {
						return false;
					}
					if (!entry.getName().startsWith("bg/") && file.length() != entry.getSize()) {
						return false;
					}
				}
				return true;
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
