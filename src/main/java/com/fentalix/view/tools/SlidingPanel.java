package com.fentalix.view.tools;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

/**
 * Slides a main view aside by most of its width to uncover the operation view beneath it, and
 * back. The listener hears of each move when it ends, duration ms after toggle.
 */
public class SlidingPanel {
	/** Length of one move in ms. */
	public int duration = 300;
	private View mainView;
	private View operationView;
	private PanelListener listener;
	private boolean open = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setViews(View main, View operation) {
		this.mainView = main;
		this.operationView = operation;
	}

	public void setPanelListener(PanelListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens a closed panel and closes an open one. Opening moves the main view left by four fifths
	 * of its width, so the operation view shows on the right; closing moves it back.
	 */
	public void toggle() {
		open = !open;
		final boolean opening = open;
		final int from = ((ViewGroup.MarginLayoutParams) mainView.getLayoutParams()).leftMargin;
		final int to = opening ? -mainView.getWidth() * 4 / 5 : 0;
		if (opening) {
			operationView.setVisibility(View.VISIBLE);
		}
		TranslateAnimation animation = new TranslateAnimation(0, to - from, 0, 0);
		animation.setDuration(duration);
		mainView.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mainView.clearAnimation();
				// The move ends with the main view laid out at its new place, keeping its width.
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
				params.leftMargin = to;
				params.rightMargin = -to;
				mainView.setLayoutParams(params);
				if (opening) {
					if (listener != null) {
						listener.onPanelOpened(SlidingPanel.this);
					}
				} else {
					operationView.setVisibility(View.INVISIBLE);
					if (listener != null) {
						listener.onPanelClosed(SlidingPanel.this);
					}
				}
			}
		}, duration);
	}
}
