/*
 * Stand-in for the ad and points service's PointInfo, which cannot be had: a plain holder of the
 * fields the app reads and sets.
 */
package com.fentalix.da.wrapper;

/**
 * One item to be paid for with points: its code, type, price, title, icon file and guide asset
 * folder.
 */
public class PointInfo {
	public String code;
	public int type;
	public int price;
	public String title;
	public String imagePath;
	public String assetPath;
}
