package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.view.content.adapter.ImageGridAdapter;

/**
 * The local tab: the built-in packs from the assets and the downloaded packs, in a grid.
 */
public class LocalPreviewActivity extends Activity {
	private GridView gridView;

	private BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showResources();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_local_preview"));
		gridView = (GridView) findViewById(ResourceLookup.getViewId(this, "local_grid"));

		IntentFilter filter = new IntentFilter();
		filter.addAction("screensaver_local_loaded");
		registerReceiver(localReceiver, filter);
		// Installs the built-in packs, then scans the downloaded ones and broadcasts
		// screensaver_local_loaded.
		ResourceManager.getInstance(this).refreshLocalResources(this);
	}

	/**
	 * Shows getDownloadedResources(), the list the scan of downloaded packs fills. Built-in packs are
	 * saved into it too when they are first added, so it holds both kinds, each title once.
	 */
	private void showResources() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		gridView.setAdapter(new ImageGridAdapter(this,
				ResourceManager.getInstance(this).getDownloadedResources(),
				metrics.widthPixels, metrics.heightPixels));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(localReceiver);
	}
}
