package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;

/**
 * The about page: the app's name and version, and a button that checks for updates.
 */
public class AboutProject extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_about"));

		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView versionView = (TextView) findViewById(ResourceLookup.getViewId(this, "about_version_text"));
		versionView.setText(getResources().getString(ResourceLookup.getStringId(this, "about_version"))
				+ " " + version);
		findViewById(ResourceLookup.getViewId(this, "about_check_update_button")).setOnClickListener(this);
	}

	/**
	 * Starts the check and closes this page: the main screen, resumed again, shows the result.
	 */
	@Override
	public void onClick(View v) {
		ResourceManager.getInstance(this).checkUpdate();
		finish();
	}
}
