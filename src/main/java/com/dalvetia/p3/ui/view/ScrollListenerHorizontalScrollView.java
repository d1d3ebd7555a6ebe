/*
 * A horizontal scroll view that reports its scroll state (touch scroll, fling, idle) to one
 * registered listener. While a finger moves it reports TOUCH_SCROLL and cancels any pending poll.
 * When the finger lifts it posts a polling runnable to the caller's Handler, which re-checks
 * getScrollX every 50 ms, reporting FLING while the position changes and IDLE once it stops.
 * setHandler must be called before the first lift or move event, because mHandler is used
 * directly. Flings run at a third of the requested velocity.
 */
package com.dalvetia.p3.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义监听滑动状态的横向的ScrollView
 *
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType);
	}

	private ScrollViewListener scrollViewListener;
	private Handler mHandler;
	// 记录上一次的位置

	private int currentX = -9999999;

	private ScrollType scrollType = ScrollType.IDLE;

	private int scrollDealy = 50;
	public int mLeft, mRight;

	// 设置X坐标的范围
	public void setScope(int[] scope) {
		this.mLeft = scope[0];
		this.mRight = scope[1];
	}

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Same position as 50 ms ago means the scroll has settled: report IDLE and stop
			// re-posting.
			if (getScrollX() == currentX) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				mHandler.removeCallbacks(this);
				return;
			} else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
			}
			// Remember this position for the next comparison, e.g. 300 then 300 on the next tick
			// ends the polling.
			currentX = getScrollX();
			mHandler.postDelayed(this, scrollDealy);
		}
	};

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenerHorizontalScrollView(Context context) {
		super(context);
	}

	private float mLastMotionY = -1;
	

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			mHandler.post(scrollRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			final float y = ev.getY();
			float deltaY = y - mLastMotionY;
			mLastMotionY = y;
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(scrollType);
			}
			// A new drag cancels polling left over from an earlier lift, so a stale IDLE or FLING
			// cannot follow TOUCH_SCROLL.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		}
		return super.onTouchEvent(ev);
	}


	@Override
	public void fling(int velocityX) {
		// Slows every fling, e.g. a 3000 px/s fling scrolls as if it were 1000 px/s.
		super.fling(velocityX / 3);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}
}
