// Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a drawer that
// takes the activity's content, lays the menu view behind it, and slides the content aside to show the menu
// (toggle, or a horizontal drag when the touch mode allows it). Only the left menu and the window style the
// app uses are here.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left. The only mode. */
	public static final int LEFT = 0;

	/** A drag anywhere on the content opens and closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** No drag: only toggle() moves the menu. */
	public static final int TOUCHMODE_NONE = 2;

	/** The whole window (the activity's content, which has no title) slides. */
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mContentFrame;
	private final Paint mFadePaint = new Paint();
	private final int mTouchSlop;

	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int mBehindOffset;
	private float mFadeDegree;
	private boolean mMenuShowing;

	private float mDownX;
	private float mDownY;
	private float mDownTranslation;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFadePaint.setColor(Color.BLACK);
		// The menu lies behind, the content above it.
		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setId(View.generateViewId());
		mMenuFrame.setVisibility(View.INVISIBLE);
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mContentFrame = new FrameLayout(context);
		addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// LEFT is the only mode.
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidthRes(int dimenRes) {
		// The app sets no shadow drawable, so a shadow width alone draws nothing.
	}

	/**
	 * How much of the content stays in sight while the menu shows; the menu is that much narrower than the
	 * screen.
	 */
	public void setBehindOffsetRes(int dimenRes) {
		mBehindOffset = getResources().getDimensionPixelSize(dimenRes);
		((LayoutParams) mMenuFrame.getLayoutParams()).rightMargin = mBehindOffset;
		requestLayout();
	}

	/**
	 * How dark the menu is while it is covered (0 none, 1 black); it brightens as it slides open.
	 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	/**
	 * Moves the activity's content views into the sliding content and puts this drawer in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mContentFrame.addView(child, child.getLayoutParams());
		}
		// The content hides the menu, so it gets the window's background.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mContentFrame.setBackground(a.getDrawable(0));
		a.recycle();
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu layout with the activity's inflater, so that a fragment in it is made by the activity.
	 */
	public void setMenu(int layoutRes) {
		mMenuFrame.removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(layoutRes, mMenuFrame, false);
		mMenuFrame.addView(menu);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		slideTo(openPosition());
	}

	public void showContent() {
		mMenuShowing = false;
		slideTo(0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** Where the content's left edge is while the menu shows. */
	private int openPosition() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(float x) {
		mContentFrame.setTranslationX(x);
		mMenuFrame.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A toggle before the first layout (or a new size) takes effect here.
		if (!mDragging) {
			slideTo(mMenuShowing ? openPosition() : 0);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == mMenuFrame && mFadeDegree > 0 && openPosition() > 0) {
			float covered = 1f - mContentFrame.getTranslationX() / openPosition();
			mFadePaint.setAlpha((int) (255 * mFadeDegree * covered));
			canvas.drawRect(0, 0, mMenuFrame.getRight(), getHeight(), mFadePaint);
		}
		return more;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownTranslation = mContentFrame.getTranslationX();
			mDragging = false;
			// While the menu shows, the content in sight takes no touches of its own.
			return mMenuShowing && mDownX >= mDownTranslation;
		case MotionEvent.ACTION_MOVE:
			if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
				float dx = ev.getX() - mDownX;
				// Only a drag that moves the menu is taken: rightward on the closed content, or on the content
				// part while the menu shows. Others stay with the views under them.
				boolean movesMenu = mMenuShowing ? mDownX >= mDownTranslation : dx > 0;
				if (movesMenu && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mDragging = true;
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mTouchModeAbove == TOUCHMODE_FULLSCREEN || mMenuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && mTouchModeAbove == TOUCHMODE_FULLSCREEN
					&& Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float x = mDownTranslation + ev.getX() - mDownX;
				slideTo(Math.max(0, Math.min(openPosition(), x)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				// Released past half way: it opens, otherwise it closes.
				if (mContentFrame.getTranslationX() > openPosition() / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				// A tap on the content in sight closes the menu.
				showContent();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			slideTo(mMenuShowing ? openPosition() : 0);
			return true;
		default:
			return true;
		}
	}
}
