package com.fentalix.controler.tools.download;

/**
 * One request for DownloadManager. tag travels unchanged to the listener.
 */
public class DownloadTask {
	public String type;
	public Object tag;
	public String url;
	/** Whether the HTTP layer may answer from its cache. */
	public boolean cache;
	/** Where the body is written; null keeps it in memory for the listener. */
	public String savePath;
	/** Higher runs first. */
	public int priority;
}
