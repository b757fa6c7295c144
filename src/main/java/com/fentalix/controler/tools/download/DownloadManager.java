/*
 * Runs each enqueued DownloadTask on at most two pool threads. Jobs wait in a priority queue
 * ordered by task priority, then by enqueue order. Each job calls run, which reports onStart,
 * opens the HTTP connection and either buffers the body in memory or writes it to savePath through
 * a ".part" file. It then reports onFinish with a result code. Listeners are called on the pool
 * thread, and the stream handed to onFinish belongs to the listener.
 */
package com.fentalix.controler.tools.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches DownloadTasks over HTTP on two background threads, higher priority first.
 */
public final class DownloadManager {
	private static DownloadManager instance;
	/**
	 * Numbers jobs in the order they were enqueued, so jobs of equal priority run first-in
	 * first-out; a PriorityBlockingQueue alone gives no order among equal elements.
	 */
	private final AtomicLong sequence = new AtomicLong();
	/**
	 * Core and maximum size are both 2 and the queue is unbounded, so execute queues rather than
	 * rejects. A job submitted while fewer than two threads exist starts at once, whatever its
	 * priority.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());
	/** Connect and read time-out in milliseconds. */
	public int timeout = 15000;

	private DownloadManager() {
		// Without this, the two core threads would stay alive forever; with it, each ends after 30
		// s idle.
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void enqueue(DownloadTask task, DownloadListener listener) {
		executor.execute(new Job(task, listener, sequence.getAndIncrement()));
	}

	/** Drops every task that has not started yet. */
	public void clear() {
		// Only waiting jobs are removed; a cleared job's listener hears neither onStart nor
		// onFinish, while running jobs go on to onFinish.
		executor.getQueue().clear();
	}

	private void run(DownloadTask task, DownloadListener listener) {
		listener.onStart(task);
		HttpURLConnection conn = null;
		InputStream result = null;
		int code;
		try {
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(task.cache);
			// Any status other than 200 becomes an IOException, which the general catch turns into
			// code 3.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + task.url);
			}
			InputStream in = conn.getInputStream();
			try {
				// With no savePath the body is buffered whole and copy gets no listener, so no
				// progress is reported. getContentLength gives -1 when the length is unknown,
				// which also suppresses progress.
				result = task.savePath == null ? readAll(in) : save(in, conn.getContentLength(), task, listener);
			} finally {
				in.close();
			}
			code = 0;
		} catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
			code = 1;
		} catch (SocketTimeoutException e) {
			code = 2;
		} catch (Exception e) {
			// Everything else, including HTTP status errors and a failed rename, gives code 3 with
			// no stream.
			e.printStackTrace();
			code = 3;
		} finally {
			if (conn != null) {
				// The result is a byte array or a file stream, so it stays readable after the
				// connection is closed here.
				conn.disconnect();
			}
		}
		// The listener owns result and must close it.
		listener.onFinish(code, task, result);
	}

	private static InputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out, -1, null, null);
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static InputStream save(InputStream in, int length, DownloadTask task, DownloadListener listener)
			throws IOException {
		File file = new File(task.savePath);
		// Writing into savePath + ".part" keeps a broken download from sitting under the final
		// name: /x/a.zip is written as /x/a.zip.part, then renamed.
		File part = new File(task.savePath + ".part");
		part.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(part);
		try {
			copy(in, out, length, task, listener);
		} finally {
			out.close();
		}
		// The old file is removed so the rename meets nothing under the target name.
		if (file.exists()) {
			file.delete();
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
		return new FileInputStream(file);
	}

	private static void copy(InputStream in, OutputStream out, int length, DownloadTask task,
			DownloadListener listener) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		// Starting at -1 makes the first chunk always report, even at 0%.
		int lastPercent = -1;
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null && length > 0) {
				// A long product avoids int overflow. For example, length 200000 after three
				// 8192-byte reads gives 24576 * 100 / 200000 = 12.
				int percent = (int) (done * 100 / length);
				// Progress fires only when the whole percentage changes, so callbacks stay near
				// one per percent however small the reads.
				if (percent != lastPercent) {
					lastPercent = percent;
					listener.onProgress(task, percent);
				}
			}
		}
	}

	private final class Job implements Runnable, Comparable<Job> {
		final DownloadTask task;
		final DownloadListener listener;
		final long order;

		Job(DownloadTask task, DownloadListener listener, long order) {
			this.task = task;
			this.listener = listener;
			this.order = order;
		}

		@Override
		public void run() {
			DownloadManager.this.run(task, listener);
		}

		@Override
		public int compareTo(Job other) {
			if (task.priority != other.task.priority) {
				// The queue's head is its least element, so a higher priority compares as smaller.
				// B (priority 5, order 1) runs before A (priority 0, order 0).
				return task.priority > other.task.priority ? -1 : 1;
			}
			return Long.compare(order, other.order);
		}
	}
}
