/*
 * Starts each update check on a new thread. The UpdateTask reads the listener field when it
 * finishes, so set the listener before calling checkUpdate.
 */
package com.fentalix.screensaver.cache;

import android.content.Context;

/**
 * 更新检测器
 */
public final class UpdateChecker {
	UpdateCallback listener = null;

	/**
	 * 检测更新
	 * @param context
	 */
	public final void checkUpdate(Context context) {
		new Thread(new UpdateTask(this, context)).start();
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public final void setListener(UpdateCallback listener) {
		this.listener = listener;
	}

}
