package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Picture of the pull-to-refresh header: it grows while pulled and turns while refreshing.
 */
public class AnimationImage extends ImageView {

	public enum State {
		REFRESHING, COMPLETE, RESET
	}

	public AnimationImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * y is the pull distance. RefreshScrollView shows half of it, so the picture reaches full size
	 * when the pull is twice its height.
	 */
	public void updateSize(int y) {
		float scale = 1f;
		if (getHeight() > 0) {
			scale = Math.max(0f, Math.min(1f, y / (2f * getHeight())));
		}
		setScaleX(scale);
		setScaleY(scale);
	}

	public void setState(State state) {
		switch (state) {
		case REFRESHING:
			setScaleX(1f);
			setScaleY(1f);
			RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			turn.setDuration(1000);
			turn.setRepeatCount(Animation.INFINITE);
			turn.setInterpolator(new LinearInterpolator());
			startAnimation(turn);
			break;
		case COMPLETE:
			clearAnimation();
			break;
		case RESET:
			clearAnimation();
			setScaleX(1f);
			setScaleY(1f);
			break;
		}
	}
}
