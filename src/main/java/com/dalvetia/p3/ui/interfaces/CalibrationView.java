/*
 * Draws a vertical scale, a faint axis line with mH labels one cell apart, sized from the screen
 * width. The constructor computes the cell size, sets its own layout params and fills default
 * percentage labels. initYLables swaps in numeric labels for a value range, revert restores the
 * percentages, and both redraw. HW and TEXTSIZE are static, so each new instance resizes every
 * other.
 */
package com.dalvetia.p3.ui.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *刻度控件
 *
 */
@SuppressLint("DrawAllocation") public class CalibrationView extends View {
	private List<Float> mHList; 					//刻度线 - Y轴坐标
	int mW;
	int mH;

	float mLYline ;						//刻度线横线Y轴坐标
	float mYLable ;							//刻度Y轴坐标
	private List<String> mYLables;
	private static int HW=130;
	private static int TEXTSIZE =40;

	private int mSpitHeight;
	private int mSpitWidth;
	
	public CalibrationView(Context context, int w, int h) {
		super(context);
		mW = w;
		mH = h;

		int width = context.getResources().getDisplayMetrics().widthPixels;
		// On a 1080 px wide screen HW is 90, giving top margin 180, width 108, text size 27 and
		// height 90*(h+1)+180.
		HW = width/12;
		mSpitHeight = HW*2;
		mSpitWidth = (int)(HW*1.2f);
		TEXTSIZE = (int)(HW*.3f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSpitWidth, HW*(h+1)+mSpitHeight);
		setLayoutParams(params);
		init();
	}
	
	private void init() {
		mHList = new ArrayList<Float>();
		for (int i = 0; i <= mH; i++) {
			float  spitY = HW*i+mSpitHeight;
			mHList.add(spitY);
		}
		mLYline = HW*mH + mSpitHeight;
		mYLable = mLYline + HW*.5f;
		
		mYLables = new ArrayList<String>();
		for (int i = 0; i < mH; i++) {
			int num = 10-i;
			mYLables.add(String.valueOf(num*10)+"%");
		}
	}


	/**
	 * Rounds the range up to a multiple of step: max 47.3, min 12.8 and step 10 give range 36,
	 * padded to 40, label step 8, labels 52, 44, 36 and so on, and a return of {40, 12}, the
	 * padded range rather than max.
	 */
	public int[] initYLables(double max ,double min, int step){
		max = (int)max-(int)min+1;
		int remainder = ((int)max)%step;
		if (remainder!=0) {
			max+=step-remainder;
		}
		int labelStep = (int) (max)/5;
		int minLabel = (int)min;
		mYLables.clear();
		for (int i = 0; i < mH; i++) {
			// The top label is five steps above min, whatever min is.
			mYLables.add(String.valueOf(((5-i)*labelStep+minLabel)));
		}
		invalidate();
		return new int[]{(int) max,(int)min};
	}
	
	public void revert(){
		mYLables.clear();
		for (int i = 0; i < mH; i++) {
			int num = 10-i;
			mYLables.add(String.valueOf(num*10)+"%");
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint axisPaint  = new Paint();
		axisPaint.setColor(Color.BLACK);
		axisPaint.setAntiAlias(true);
		axisPaint.setAlpha(50);
		axisPaint.setStrokeWidth(5f);
		canvas.drawLine(mSpitWidth - 2, mSpitHeight - 20, mSpitWidth - 2, mLYline, axisPaint);
		
		Paint labelPaint = new Paint();
		labelPaint.setTextSize(TEXTSIZE);
		labelPaint.setColor(Color.BLACK);

		//  画Y刻度
		for (int i = 0; i < mH; i++) {
			int y = mSpitHeight+HW*i+TEXTSIZE/2;
			String s = mYLables.get(i);
			// Estimates text width as half the text size per character to right-align labels:
			// "100%" at size 27 is 52 px wide and starts at x 29.
			int l = s.length()*(TEXTSIZE/2);
			canvas.drawText(s, mSpitWidth-l-TEXTSIZE, y, labelPaint);
		}

	}

}
