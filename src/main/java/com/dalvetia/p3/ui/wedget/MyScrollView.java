package com.dalvetia.p3.ui.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 带进度动画效果的ScrollView,通过smoothTo()触发滚动
 */
public class MyScrollView extends ScrollView {
	private Scroller mScroller;
	private final int DURATION=1000;
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public MyScrollView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		mScroller=new Scroller(context);
		mScroller.setFinalX(0);
		mScroller.setFinalY(0);
	}
	
	/** 
	 * scroll the source to the target 
	 * @param tarX 
	 * @param tarY 
	 */ 
	public void smoothTo(int tarX,int tarY){
		// The scroll starts from the current scroll position, so a call made mid-animation or after
		// a manual scroll goes on smoothly from where the view is.
		int startX=getScrollX();
		int startY=getScrollY();
		int distanceX=tarX-startX;
		int distanceY=tarY-startY;
		//The scroller begins an animated scroll from the current position
		mScroller.startScroll(startX, startY, distanceX, distanceY, DURATION);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		// Redraws keep being requested until the scroller finishes its 1000 ms run.
		if(mScroller.computeScrollOffset()){
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	
	

}
