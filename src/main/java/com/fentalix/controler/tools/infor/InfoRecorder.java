package com.fentalix.controler.tools.infor;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Logs what an install folder held and empties it, so the folder itself can then be deleted.
 */
public final class InfoRecorder {

	private InfoRecorder() {
	}

	/**
	 * Logs one line naming the files under dir (with the note, when given) and deletes them all,
	 * sub-folders included; dir itself stays.
	 */
	public static void record(Context context, String dir, String note) {
		StringBuilder held = new StringBuilder();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				held.append(' ').append(file.getName());
				delete(file);
			}
		}
		Log.i("InfoRecorder", dir + (note == null ? "" : " (" + note + ")") + " held:" + held);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
