package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh header of RefreshScrollView. The scroll view hides and shows it through its top
 * margin and keeps its state here: 1 release to refresh, 2 refreshing, 3 pulling, 4 going back.
 */
public class ScrollViewHeader extends LinearLayout {

	private int state;

	public ScrollViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateMargin(int topMargin) {
		MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		lp.topMargin = topMargin;
		setLayoutParams(lp);
	}

	public int getTopMargin() {
		return ((MarginLayoutParams) getLayoutParams()).topMargin;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
