/*
 * Gives a LinearLayout an animated scroll to a target offset. smoothTo starts a Scroller from the
 * last target to the new one over DURATION milliseconds. computeScroll moves the content one frame
 * at a time until the Scroller finishes.
 */
package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinearLayout extends LinearLayout {

	private Scroller mScroller;
	private final int DURATION = 1000;

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public ScrollLinearLayout(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// Sets the initial target to (0, 0), so the first smoothTo measures from the unscrolled
		// position.
		mScroller = new Scroller(context);

		// 初始化为隐藏
		mScroller.setFinalX(0);
		mScroller.setFinalY(0);
	}

	/**
	 * @param x
	 * @param y
	 */
	public void smoothTo(int x, int y) {
		// Deltas are taken from the previous target, not from the current offset. For example,
		// smoothTo(0, 300) from rest scrolls by 300 px over 1000 ms, and a later smoothTo(0, 0)
		// starts from 300 with dy = -300.
		int dx = x - mScroller.getFinalX();
		int dy = y - mScroller.getFinalY();
		int startX = mScroller.getFinalX();
		int startY = mScroller.getFinalY();
		mScroller.startScroll(startX, startY, dx, dy, DURATION);

		invalidate();
	}

	/**
	 * 每当容器视图绘制的时候系统都会调用此方法.
	 */
	@Override
	public void computeScroll() {
		// While the Scroller still has frames, each draw applies the current offset and asks for
		// another frame; once it finishes, the loop stops.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

}
