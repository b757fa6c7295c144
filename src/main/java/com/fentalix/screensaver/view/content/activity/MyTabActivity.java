/*
 * Hosts four tabs under a top bar and a sliding settings panel: one local preview tab and three
 * network tabs that differ only in the resource type extra. onCreate builds the tabs, wires the
 * panel and registers a receiver that shows a short toast from the about_update_is_new string
 * while the activity is in the foreground. The open state of the panel is kept in panelOpen
 * through the PanelListener callbacks. The Back key, the Menu key, the options menu and the
 * setting icon all toggle that same panel. Tab text colours are set by hand at start and then
 * repainted in onTabChanged.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.animation.tools.AnimationPresets;
import com.fentalix.da.wrapper.ExitHelper;
import com.fentalix.res.ResourceLookup;
import com.fentalix.session.SessionHelper;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;
import com.tendcloud.tenddata.TCAgent;

public class MyTabActivity extends TabActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener, PanelListener {
	private SlidingPanel menuHelper;
	private View operationView;
	private View mainLayout;
	/**
	 * Mirrors the state reported by onPanelOpened and onPanelClosed, so Back closes an open panel
	 * instead of leaving the screen.
	 */
	private boolean panelOpen = false;
	private ImageView settingButton;
	private ImageView iconButton;
	private View settingRow;
	private TextView titleView;
	/**
	 * Set in onPause and cleared in onResume, so the update toast appears only between a resume
	 * and the next pause.
	 */
	boolean paused = false;
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			
			if (!paused) {
				Toast toast = Toast.makeText(context, 
						getResources().getString(ResourceLookup.getStringId(context, "about_update_is_new")),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			
		}
	};
	private TabHost tabHost;
	/**
	 * Holds the "class" extra; onDestroy calls SessionHelper.onExit only when it equals "myTab".
	 */
	private String sourceClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_tab"));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_no_update");
		registerReceiver(updateReceiver, filter);
		
		
		menuHelper = new SlidingPanel();
		mainLayout = findViewById(ResourceLookup.getViewId(this, "tab_main_layout"));
		operationView = findViewById(ResourceLookup.getViewId(this, "tab_operation_view"));
		
		View btnView = operationView.findViewById(ResourceLookup.getViewId(this, "operation_btn_layout_operation"));
		// Hides the operation button row of the shared panel layout, so only its menu part with
		// the setting row remains.
		btnView.setVisibility(View.GONE);
		
		View menuLayout = operationView.findViewById(ResourceLookup.getViewId(this, "operation_btn_layout_menu"));
		menuLayout.setPadding(0, 0, 0, 0);
		settingRow = menuLayout.findViewById(ResourceLookup.getViewId(this, "operation_btn_setting"));
		settingRow.setOnClickListener(this);
		
		// The panel slides between mainLayout and operationView, uses a duration of 300, and
		// reports opening and closing back to this activity.
		menuHelper.setViews(mainLayout, operationView);
		menuHelper.duration = 300;
		menuHelper.setPanelListener(this);
		
		sourceClass = getIntent().getStringExtra("class");
		
		tabHost = getTabHost();// The activity TabHost
		// The order of the addTab calls fixes the indexes used below: index 0 is the local tab,
		// and indexes 1 to 3 are network lists that differ only in their com.resource.type extra.
		addTab("本地", new Intent(this, LocalPreviewActivity.class));
		
		Intent i2 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("com.resource.type", "-5");
		i2.putExtras(bundle2);
		
		addTab("分类", i2);

		Intent i3 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle3 = new Bundle();
		bundle3.putString("com.resource.type", "-3");
		i3.putExtras(bundle3);
		
		addTab("最热", i3);
		
		Intent i4 = new Intent(this, LoadNetResourceActivity.class);
		Bundle bundle4 = new Bundle();
		bundle4.putString("com.resource.type", "-4");
		i4.putExtras(bundle4);
		addTab("最新", i4);
		
		// Replaces the middle background that addTab gave the first and last indicators; with four
		// tabs, indexes 1 and 2 keep it.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(ResourceLookup.getDrawableId(this, "button_2_first_bg"));
		tabHost.getTabWidget().getChildAt(tabHost.getTabWidget().getChildCount() - 1)
				.setBackgroundResource(ResourceLookup.getDrawableId(this, "button_2_lastest_bg"));

		// The tab listener is registered only at the end of onCreate, so onTabChanged does not run
		// for this first selection and the selected colour is applied by hand. Any netmore value
		// other than netresource, and a missing extras bundle, leave tab 0 current and
		// highlighted.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String netMore = bundle.getString("netmore");
			if ("netresource".equals(netMore)) {
				tabHost.setCurrentTab(1);
				((TextView)tabHost.getTabWidget().getChildAt(1)
						.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text")))
						.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
			} else if ("localresource".equals(netMore)) {
				((TextView)tabHost.getTabWidget().getChildAt(0)
						.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text")))
						.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
				tabHost.setCurrentTab(0);
			} else {
				((TextView)tabHost.getTabWidget().getChildAt(0)
						.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text")))
						.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
			}
		} else {
			((TextView)tabHost.getTabWidget().getChildAt(0)
					.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text")))
					.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
		}
		
		iconButton = (ImageView) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"icon_button"));
		iconButton.setOnClickListener(this);
		settingButton = (ImageView) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"tab_top_icon_setting"));
		settingButton.setOnClickListener(this);
		titleView = (TextView) mainLayout.findViewById(ResourceLookup.getViewId(this,
				"tab_top_project_title"));
		titleView.setOnClickListener(this);
		tabHost.setOnTabChangedListener(this);
	} 
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(updateReceiver);
		if ("myTab".equals(sourceClass)) {
			SessionHelper.onExit(this);
		}
	}

	/**
	 * label is both the tag passed to onTabChanged and the visible text. Every indicator starts
	 * in the unselected colour and the middle background.
	 */
	private void addTab(String label, Intent content) {
		TabHost.TabSpec spec = tabHost.newTabSpec(label);
		View tabIndicator = LayoutInflater.from(this).inflate(
				ResourceLookup.getLayoutId(this, "tab_indicator"), null);
		tabIndicator.setBackgroundResource(ResourceLookup.getDrawableId(this, "button_2_middle_bg"));
		
		TextView title = (TextView) tabIndicator.findViewById(ResourceLookup.getViewId(this,
				"tab_indicator_text"));
		
		title.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "color_2_title_text")));

		title.setText(label);
		spec.setIndicator(tabIndicator);
		spec.setContent(content);
		tabHost.addTab(spec);
		
	}

	/**
	 * Returns true for every key code, including keys it does not handle, so the event is always
	 * reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// With the panel open, Back only closes it and goes no further.
			if (panelOpen) {
				menuHelper.toggle();
				break;
			}

			// Reads versiontype from the application meta-data; if the package lookup fails, the
			// value stays null.
			String versionType = null;
			
			try {
				versionType = getPackageManager().getApplicationInfo(
						getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("versiontype");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// Either composite value exits the whole app through ExitHelper; any other value, null
			// included, finishes only this activity.
			if ("compositeversion".equals(versionType) || 
					"localcompositive".equals(versionType)) {
				ExitHelper.getInstance(this).exitApp(this);
			} else {
				finish();
			}
			
			
			break;
		case KeyEvent.KEYCODE_MENU:
			menuHelper.toggle();
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Tapping the icon or the title opens AboutProject; the setting row inside the panel opens
		// SettingsHomeActivity.
		if (v == iconButton || v == titleView) {
			Intent i = new Intent();
			i.setClass(MyTabActivity.this, AboutProject.class);
			startActivity(i);
		} else if (v == settingButton) {
			menuHelper.toggle();
		} else if (v == settingRow) {
			startActivity(new Intent(this, SettingsHomeActivity.class));
		}
	}

	@Override
	public void onTabChanged(String tabName) {
		tabHost.setCurrentTabByTag(tabName);
		
		// Repaints every indicator, not only the changed ones: the current tab gets
		// content_tab_text_selected and the rest get color_3_button_text, which is not the
		// color_2_title_text that addTab first applied.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(ResourceLookup.getViewId(this, "tab_indicator_text"));
			
			if (tabHost.getCurrentTab() == i) {
				title.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "content_tab_text_selected")));
			} else {
				title.setTextColor(getResources().getColor(ResourceLookup.getColorId(this, "color_3_button_text")));
			}
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent tracking is paired with the call in onResume.
		TCAgent.onPause(this);
		paused = true;
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		panelOpen = false;
		settingButton.startAnimation(AnimationPresets.panelClosedAnimation());
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		panelOpen = true;
		settingButton.startAnimation(AnimationPresets.panelOpenedAnimation());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each time the options menu is prepared, the sliding panel is toggled.
		menuHelper.toggle();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(MyTabActivity.this);
		paused = false;
	}
}
