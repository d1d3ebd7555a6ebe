// Stand-in for the Android-PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library): a
// vertical layout around a refreshable view (the subclass makes it; the children given in XML go into it).
// Dragging past its top edge (or its bottom edge) by PULL_THRESHOLD_DP, as the mode permits, and letting go
// refreshes: a spinner shows at that end and, once it has scrolled in (SCROLL_DURATION_MS), the listener is
// called; onRefreshComplete() hides it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Finger travel (dp) past an edge that refreshes on release; the view follows at half that speed. */
	static final int PULL_THRESHOLD_DP = 100;
	private static final float FRICTION = 2f;
	/** The time the spinner takes to scroll into view before the listener is called. */
	static final int SCROLL_DURATION_MS = 200;

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final View mHeader;
	private final View mFooter;
	private final int mTouchSlop;
	private final float mThreshold;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;

	private float mDownX;
	private float mDownY;
	/** The end being pulled: null when no pull is going on. */
	private Mode mPullFrom;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
		mHeader = createIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooter = createIndicator(context);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that scrolls and holds the content. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static View createIndicator(Context context) {
		FrameLayout frame = new FrameLayout(context);
		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		frame.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frame.setVisibility(View.GONE);
		return frame;
	}

	/** Children (from XML too) go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		mListener = l;
	}

	/** Shows refreshing at the top and then calls the listener, unless it is refreshing already. */
	public void setRefreshing() {
		if (!mRefreshing) {
			startRefreshing(Mode.PULL_FROM_START);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	private void startRefreshing(Mode from) {
		mRefreshing = true;
		(from == Mode.PULL_FROM_END ? mFooter : mHeader).setVisibility(View.VISIBLE);
		postDelayed(mCallListener, SCROLL_DURATION_MS);
	}

	private final Runnable mCallListener = new Runnable() {
		@Override
		public void run() {
			if (mRefreshing && mListener != null) {
				mListener.onRefresh(PullToRefreshBase.this);
			}
		}
	};

	private boolean permits(Mode end) {
		return mMode == end || mMode == Mode.BOTH;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullFrom = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			mPullFrom = pullEnd(ev);
			return mPullFrom != null;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing inside took the touch: it may still become a pull.
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullFrom = null;
			return !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mPullFrom == null) {
				mPullFrom = pullEnd(ev);
			}
			if (mPullFrom != null) {
				mRefreshableView.setTranslationY(pullDistance(ev) / FRICTION);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullFrom != null) {
				mRefreshableView.setTranslationY(0);
				boolean farEnough = Math.abs(pullDistance(ev)) >= mThreshold;
				Mode from = mPullFrom;
				mPullFrom = null;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && farEnough && !mRefreshing) {
					startRefreshing(from);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * The end a move pulls: it goes past the touch slop, more up or down than sideways, at an end the mode
	 * permits and where the refreshable view can scroll no further. Null when it is no pull.
	 */
	private Mode pullEnd(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (mRefreshing || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
			return null;
		}
		if (dy > 0 && permits(Mode.PULL_FROM_START) && !mRefreshableView.canScrollVertically(-1)) {
			return Mode.PULL_FROM_START;
		}
		if (dy < 0 && permits(Mode.PULL_FROM_END) && !mRefreshableView.canScrollVertically(1)) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}

	/** The finger's travel towards the pulled end (0 if it went back past the start). */
	private float pullDistance(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		return mPullFrom == Mode.PULL_FROM_START ? Math.max(0, dy) : Math.min(0, dy);
	}
}
