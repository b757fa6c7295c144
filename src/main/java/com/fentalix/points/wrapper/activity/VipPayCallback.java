package com.fentalix.points.wrapper.activity;

import com.fentalix.da.wrapper.PointCallback;

/**
 * Shows the outcome of the VIP points request on PointNotEnoughActivity.
 */
class VipPayCallback implements PointCallback {
	private PointNotEnoughActivity activity;

	VipPayCallback(PointNotEnoughActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaying() {
		PointNotEnoughActivity.showPayingPoints(activity);
	}

	@Override
	public void onPaid() {
		PointNotEnoughActivity.setPayCompleted(activity, true);
	}

	@Override
	public void onNotEnough() {
		PointNotEnoughActivity.showPointsNotEnough(activity);
	}

	@Override
	public void onNoNetwork() {
		PointNotEnoughActivity.showNetworkUnavailable(activity);
	}
}
