package com.fentalix.animation.tools;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Ready-made animations for the setting button: a quarter turn when the panel opens and the turn
 * back when it closes.
 */
public final class AnimationPresets {

	private AnimationPresets() {
	}

	public static Animation panelOpenedAnimation() {
		return rotation(0, 90);
	}

	public static Animation panelClosedAnimation() {
		return rotation(90, 0);
	}

	private static Animation rotation(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}
}
