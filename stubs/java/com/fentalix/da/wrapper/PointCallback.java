/*
 * Stand-in for the ad and points service's PointCallback, which cannot be had: the outcomes of
 * ExitHelper.requestPoints.
 */
package com.fentalix.da.wrapper;

/**
 * Told how a points request ends: enough points (paying, then paid), not enough points, or no
 * network.
 */
public interface PointCallback {

	/** The balance covers the price and the points are being paid. */
	void onPaying();

	/** The points were paid. */
	void onPaid();

	/** The balance is below the price. */
	void onNotEnough();

	/** No network is active, so the balance cannot be checked. */
	void onNoNetwork();
}
