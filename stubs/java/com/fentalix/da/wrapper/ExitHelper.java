/*
 * Stand-in for the ad and points service's ExitHelper, which cannot be had. It keeps the balance
 * in memory and answers unpaid: the balance starts at 0 and nothing in the app adds to it; only a
 * test's own call to addPoints does.
 */
package com.fentalix.da.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Entry to the points service: the pending item, the balance, paying for an item, the service's
 * earn-points page and leaving the app.
 */
public class ExitHelper {
	/** Broadcast whenever the balance should be read again. */
	public static final String ACTION_POINT_CHANGE = "com.fentalix.da.wrapper.point_change";

	private static final String TAG = "ExitHelper";
	private static ExitHelper instance;

	private Context context;
	private int points = 0;
	private PointInfo pointInfo;

	private ExitHelper(Context context) {
		this.context = context;
		this.pointInfo = new PointInfo();
		this.pointInfo.code = "theme0";
		this.pointInfo.type = 0;
		this.pointInfo.price = 10;
		this.pointInfo.title = "精选主题";
		this.pointInfo.assetPath = "point/theme0";
	}

	public static ExitHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ExitHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** The item waiting to be paid for; its guide images ship in assetPath. */
	public PointInfo getPointInfo() {
		return pointInfo;
	}

	public int getCurrentPoints() {
		return points;
	}

	/** Gives points. The app never calls it; it is there for tests only. */
	public void addPoints(int count) {
		points += count;
	}

	/**
	 * Pays for the item when the balance covers PointCalculator's price and tells the callback
	 * the outcome.
	 */
	public void requestPoints(Context context, PointInfo info, PointCallback callback) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null || manager.getActiveNetworkInfo() == null) {
			callback.onNoNetwork();
			return;
		}
		int price = PointCalculator.getInstance(context).calculate(info);
		if (points < price) {
			callback.onNotEnough();
			return;
		}
		callback.onPaying();
		points -= price;
		callback.onPaid();
	}

	/** Asks for the balance again; the answer comes as the point_change broadcast. */
	public void refreshPoints() {
		context.sendBroadcast(new Intent(ACTION_POINT_CHANGE));
	}

	/** Would open the service's earn-points page; the stand-in only says so. No points given. */
	public void collectPoints(Activity activity) {
		Log.i(TAG, "collectPoints: the points service is a stand-in");
		Toast.makeText(activity, "积分服务暂不可用", Toast.LENGTH_SHORT).show();
	}

	public void exitApp(Activity activity) {
		activity.finish();
	}

	public void saveState(Bundle outState) {
		outState.putInt("point_balance", points);
		outState.putString("point_code", pointInfo.code);
		outState.putInt("point_type", pointInfo.type);
		outState.putInt("point_price", pointInfo.price);
		outState.putString("point_title", pointInfo.title);
		outState.putString("point_image_path", pointInfo.imagePath);
		outState.putString("point_asset_path", pointInfo.assetPath);
	}

	public void restoreState(Context context, Bundle savedState) {
		points = savedState.getInt("point_balance");
		pointInfo = new PointInfo();
		pointInfo.code = savedState.getString("point_code");
		pointInfo.type = savedState.getInt("point_type");
		pointInfo.price = savedState.getInt("point_price");
		pointInfo.title = savedState.getString("point_title");
		pointInfo.imagePath = savedState.getString("point_image_path");
		pointInfo.assetPath = savedState.getString("point_asset_path");
	}
}
