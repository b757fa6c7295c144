package com.fentalix.settings.view;

/**
 * Shared look of the setting views and dialogs. The screen sets these before it inflates its rows.
 * Colour pairs hold the enabled colour first and the disabled colour second; drawables are resource
 * ids.
 */
public class SettingsTheme {

	public static int titleTextSize;
	public static int[] titleTextColors;
	public static int[] messageTextColors;
	public static int dialogTitleTextSize;
	public static int[] dialogTitleTextColors;
	public static int[] dialogButtonTextColors;
	public static int dialogMessageBackground;
	public static int dialogTitleBackground;
	public static int checkboxDrawable;
	public static int radioButtonDrawable;
	public static int buttonTextSize;
	public static int buttonBackground;
	public static int buttonTextColor;
	public static int arrowDrawable;
}
