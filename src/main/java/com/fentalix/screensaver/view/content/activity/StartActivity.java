package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry: opens the main screen as "myTab" and goes away.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MyTabActivity.class);
		intent.putExtra("class", "myTab");
		startActivity(intent);
		finish();
	}
}
