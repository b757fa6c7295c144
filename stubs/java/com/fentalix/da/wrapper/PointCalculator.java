/*
 * Stand-in for the ad and points service's PointCalculator, which cannot be had: the price in
 * points is the item's plain price.
 */
package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * Turns an item's price into the points it costs.
 */
public class PointCalculator {
	private static PointCalculator instance;

	private PointCalculator() {
	}

	public static PointCalculator getInstance(Context context) {
		if (instance == null) {
			instance = new PointCalculator();
		}
		return instance;
	}

	/** The points the item costs: its price as it is. */
	public int calculate(PointInfo info) {
		return info.price;
	}
}
