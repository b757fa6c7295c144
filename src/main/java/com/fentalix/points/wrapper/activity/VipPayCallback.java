package com.fentalix.points.wrapper.activity;

/**
 * Shows the outcome of the VIP points request on PointNotEnoughActivity, the same way as the
 * single-item request.
 */
class VipPayCallback extends PointRefreshCallback {

	VipPayCallback(PointNotEnoughActivity activity) {
		super(activity);
	}
}
