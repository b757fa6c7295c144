package com.fentalix.screensaver.view.content.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.view.content.adapter.WallpaperGridAdapter;

import java.util.ArrayList;

/**
 * One network tab of MyTabActivity, chosen by the extra "com.resource.type": "-3" lists the hot
 * resources and "-4" the new ones in rows of three, "-5" shows the category groups by running
 * WebsitePreviewCombain inside this tab. Load failures of the tab are shown in a message line.
 */
public class LoadNetResourceActivity extends ActivityGroup {
	private String type;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView messageView;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("screen_s_preview_loaded")) {
				// A preview arrived: rebind the rows so it is drawn.
				if (listView.getAdapter() != null) {
					((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
				return;
			}

			// List results carry the tab id as value, group list results carry "-5" as id, and
			// screen_err_group_loaded (registered for "-5" only) carries neither.
			if (!type.equals(intent.getStringExtra("value"))
					&& !type.equals(intent.getStringExtra("id"))
					&& !action.equals("screen_err_group_loaded")) {
				return;
			}

			if (action.equals("screen_hot _resource_loaded")
					|| action.equals("screen_new _resource_loaded")) {
				showResources();
			} else if (action.equals("screen_resource_nomore")) {
				showMessage("lists_no_more");
			} else if (action.equals("no_net")) {
				showMessage("lists_no_net");
			} else if (action.equals("service_time_out")) {
				showMessage("lists_time_out");
			} else {
				showMessage("lists_load_error");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_load_net_resource"));
		type = getIntent().getExtras().getString("com.resource.type");

		listView = (ListView) findViewById(ResourceLookup.getViewId(this, "load_net_list"));
		progressBar = (ProgressBar) findViewById(ResourceLookup.getViewId(this, "load_net_progress"));
		messageView = (TextView) findViewById(ResourceLookup.getViewId(this, "load_net_message"));

		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_resource_nomore");
		filter.addAction("no_net");
		filter.addAction("service_time_out");
		// The loaded actions contain a space and are registered exactly as they are sent.
		if ("-3".equals(type)) {
			filter.addAction("screen_hot _resource_loaded");
			filter.addAction("screen_err_hot_resource_loaded");
			filter.addAction("screen_s_preview_loaded");
		} else if ("-4".equals(type)) {
			filter.addAction("screen_new _resource_loaded");
			filter.addAction("screen_err_new_resource_loaded");
			filter.addAction("screen_s_preview_loaded");
		} else {
			filter.addAction("screen_err_group_loaded");
		}
		// Unregistered in onDestroy.
		registerReceiver(receiver, filter);

		if ("-5".equals(type)) {
			// WebsitePreviewCombain loads and shows the groups, with its own progress bar; its
			// window becomes this tab's content.
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			View content = getLocalActivityManager()
					.startActivity(type, new Intent(this, WebsitePreviewCombain.class))
					.getDecorView();
			((ViewGroup) findViewById(ResourceLookup.getViewId(this, "load_net_content")))
					.addView(content);
		} else if (tabResources().size() != 0) {
			showResources();
		} else if ("-3".equals(type)) {
			ResourceManager.getInstance(this).requestHotResources(1, 18);
		} else {
			ResourceManager.getInstance(this).requestNewResources(1, 18);
		}
	}

	private ArrayList tabResources() {
		if ("-3".equals(type)) {
			return ResourceManager.getInstance(this).getHotResources();
		}
		return ResourceManager.getInstance(this).getNewResources();
	}

	private void showResources() {
		progressBar.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		listView.setAdapter(new WallpaperGridAdapter(this, tabResources()));
	}

	private void showMessage(String stringName) {
		progressBar.setVisibility(View.GONE);
		messageView.setText(getString(ResourceLookup.getStringId(this, stringName)));
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
