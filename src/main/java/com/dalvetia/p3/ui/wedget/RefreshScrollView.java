/*
 * Pull-to-refresh scroll view that reveals a header by changing its top margin rather than by
 * scrolling. The raw Y of each touch-down is stored, and while the content is at the top, each
 * move sets the margin from the total drag. On release, fling either animates the margin to 0 and
 * calls the refresh listener, or animates it back to minus the header height. A Scroller runs
 * those animations, and computeScroll copies its negated Y into the margin on each frame. curState
 * is shared by these paths and blocks touches from the start of a refresh until the header is
 * hidden again.
 */
package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 下拉刷新ScrollView
 */
public class RefreshScrollView extends ScrollView {
	
	private static final String TAG = RefreshScrollView.class.getSimpleName();
	
    /**
     * Stays 0 until the layout callback from setHeaderView runs; minus this value is the margin
     * that hides the header.
     */
    private int headerHeight = 0;

    private int lastY;

    /**
     * Null in edit mode, where the constructors skip initView; computeScroll checks for that.
     */
    private Scroller scroller = null;

    private OnRefreshListener listener = null;

    private ScrollViewHeader headerView = null;

    private onScrollListener onScrollListener;

    private onScrollStateListener onScrollStateListener;

    private State curState;

    private static final float OFFSET_RADIO = 1.8f;

    private static final int SCROLL_DURATION = 1000;
    
    private int minRefreshHeight;

    public RefreshScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public RefreshScrollView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
    }
    
    public void setMinRefreshHeight(int height) {
    	minRefreshHeight = height;
    }
    
    public void setHeaderView(ScrollViewHeader header) {
    	headerView = header;
    	// The header's height is known only after layout, so it is read once in a global layout
    	// callback. That callback hides the header and then unregisters itself, so later layouts
    	// do not reset the margin.
    	ViewTreeObserver.OnGlobalLayoutListener listener = 
    			new ViewTreeObserver.OnGlobalLayoutListener() {
    		@Override
    		public void onGlobalLayout() {
    			headerHeight = headerView.getHeight();        			
    			headerView.updateMargin(-headerHeight);
    			Log.d(TAG, "headerHeight:" + headerHeight);
    			headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    		}
    	};
    	headerView.getViewTreeObserver()
        .addOnGlobalLayoutListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent e ) {
        int action = e.getAction();
        final int y = (int) e.getRawY();
        switch( action ) {
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            break;
        default:
            break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // COMPLETE lasts until computeScroll sets ORIGINAL on reaching the hidden margin, so
        // touches stay ignored while the header slides back.
        if (headerView == null 
                || curState == State.REFRESHING
                || curState == State.COMPLETE) {
            return false;
        }
        boolean isConsume = false;
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                fling();
                break;
            case MotionEvent.ACTION_MOVE:
                // distance from the point where the touch went down
                int dy = y - lastY;
                // The gesture moves the header only at the top of the content, and only for a
                // downward drag or an already visible header; other moves scroll normally.
                if (getScrollY() == 0 
                          && (dy > 0 || headerView.getTopMargin() > -headerHeight)) {
                    doMovement(dy);
                    return true;
                }
                break;
            default:
                break;
        }
        if (!isConsume) {
            isConsume =  super.onTouchEvent(ev);
        }
        return isConsume;
    }

    private void doMovement(int moveY) {
        int mTopMargin  = 0;
        // The margin is the hidden offset plus half the drag: with headerHeight 100, a drag of 100
        // gives -50, and any drag over 200 gives a positive margin.
        float gap = -headerHeight + moveY * 0.5f;
        mTopMargin = (int) gap;
        headerView.updateMargin(mTopMargin);
        invalidate();
        // A positive margin means release will refresh; within 10 pixels of hidden, no state is
        // reported.
        if (headerView.getTopMargin() > 0) {
            setScrollState(State.READY, moveY);
            headerView.setState(1);
        } else if (headerView.getTopMargin() > -headerHeight + 10) {
            headerView.setState(3);
            setScrollState(State.DRAGGING, moveY);
        }
    }

    private void fling() {
        if (headerView.getTopMargin() > 0) {
            setScrollState(State.REFRESHING, 0);
            headerView.setState(2);
            startRefresh(headerView.getTopMargin());
        } else {
            stopRefresh();
        }
    }
    
    private void setScrollState(State state, int diff) {
        curState = state;
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollState(state, diff);
        }
    }

    public void startRefresh(int margin) {
        // Scroller Y runs from -margin to 0, so the margin eases to 0 over SCROLL_DURATION
        // milliseconds; the listener is called as this starts, not when it ends.
        scroller.startScroll(0, -margin, 0, margin, SCROLL_DURATION);
        invalidate();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
    	int margin = headerView.getTopMargin();
        if (margin != -headerHeight) {
            // Scroller Y ends at headerHeight, which computeScroll turns into the hidden margin.
            scroller.startScroll(0, -margin, 0,
                    margin + headerHeight, SCROLL_DURATION);
            invalidate();
            headerView.setState(4);
            if (curState == State.REFRESHING) {
            	setScrollState(State.COMPLETE, 0);
            } else {
            	setScrollState(State.RESET, 0);
            }
        }
    }

    public void resetHeaderView() {
    	int margin = headerView.getTopMargin();
        if (margin != -headerHeight) {
            int dy = 0;
            // The header is hidden only when its margin is at most 0 and its state is not 2;
            // otherwise dy stays 0 and the margin eases to 0, so a margin of 30 ends at 0.
            if (margin <= 0 
            		&& headerView.getState() != 2) {
            	dy = headerHeight;
            }
            scroller.startScroll(0, -margin, 0,
                    margin + dy, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                headerView.updateMargin(-scroller.getCurrY());
                if (headerView.getTopMargin() == -headerHeight) {
                    setScrollState(State.ORIGINAL, 0);
                }
                // Requests the next frame, so computeScroll repeats until the Scroller finishes.
                postInvalidate();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(onScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollStateListener(onScrollStateListener listener) {
        this.onScrollStateListener = listener;
    }
    
    /**
     * 下拉刷新时回调
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 下拉该变当前状态
     */
    public interface onScrollStateListener {
        public void onScrollState(State state, int diff);
    }

    public interface onScrollListener {
        public void onScroll(int l, int t, int oldl, int oldt);
    }

    public enum State {
        ORIGINAL, DRAGGING, READY, REFRESHING, COMPLETE, RESET
    }
}
