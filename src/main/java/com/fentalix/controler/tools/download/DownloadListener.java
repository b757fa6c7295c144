package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * Hears one DownloadTask. Called on a download thread.
 */
public interface DownloadListener {
	void onStart(DownloadTask task);

	/** value is the percentage written so far. */
	void onProgress(DownloadTask task, int value);

	/** code 0 ok, 1 no network, 2 time-out, other numbers other errors; stream is null unless 0. */
	void onFinish(int code, DownloadTask task, InputStream stream);
}
