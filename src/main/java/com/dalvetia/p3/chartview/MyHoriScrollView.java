/*
 * Passes each scroll change to at most one listener, after the scroll view's own handling; a later
 * setonScrollListener replaces the listener, and null stops the reports.
 */
package com.dalvetia.p3.chartview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change to an onScrollListener.
 */
public class MyHoriScrollView extends HorizontalScrollView {

	private onScrollListener listener;

	public MyHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonScrollListener(onScrollListener l) {
		this.listener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll(l, t, oldl, oldt);
		}
	}
}
