/*
 * Draws a vertical y-axis with text labels, sized from the screen width. The constructor sets the
 * unit HW to one twelfth of that width and derives every offset from it. init lays out the default
 * percentage labels, and initYLables or revert replace the labels and redraw.
 */
package com.dalvetia.p3.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class CalibrationView extends View {
	/**
	 * Static, so each new instance overwrites HW and TEXTSIZE for all instances.
	 */
	private static int HW = 130;
	private static int TEXTSIZE = 40;

	private List<Float> mHList;
	private List<String> mYLables;
	private int mSpitWidth;
	
	int mW, mH;
	float mLYline;
	float mYLable;
	private int mSpitHeight;

	public CalibrationView(Context context, int w, int h) {
		super(context);
		mW = w;
		mH = h;
		
		int screen_w = context.getResources().getDisplayMetrics().widthPixels;
		// 以屏幕宽度的1/12为基本单位
		HW = screen_w / 12;
		// On a 1080 px wide screen, HW is 90, the top offset is 180, the width is 108 and the text
		// size is 27. With h = 10 the height is 90*11+180 = 1170.
		int top_offset = HW * 2;
		mSpitWidth = (int) (1.2f * HW);
		mSpitHeight = HW * 2;
		TEXTSIZE = (int) (0.3f * HW);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSpitWidth, HW*(h+1) + top_offset);
		setLayoutParams(params);
		init();
	}

	private void init() {
		mHList = new ArrayList<Float>();
		for (int i = 0; i <= mH; i++) {
			float posY = HW * i + mSpitHeight;
			mHList.add(posY);
		}

		mLYline = HW * mH + mSpitHeight;
		mYLable = mLYline + HW * 0.5f;

		mYLables = new ArrayList<String>();
		for (int i = 0; i < mH; i++) {
			int yAxis = 10 - i;
			mYLables.add(yAxis * 10 + "%");
		}
	}

	/**
	 * Example: max 37.9 and min 12.3 truncate to 37 and 12. The span of 26 is padded to 30 for
	 * perLable 5, the step is 6, the labels are (5-i)*6+12, and the method returns {30, 12}.
	 * perLable must not be zero.
	 */
	public int[] initYLables(double bsYMax, double bsYMin, int perLable) {
		int max = (int) bsYMax;
		int min = (int) bsYMin;
		int yspit_label = max - min + 1;
		int yspit_label_residual = yspit_label % perLable;
		// 区间补齐为perLable的整数倍
		if (yspit_label_residual != 0) {
			yspit_label += perLable - yspit_label_residual;
		}
		int yspit_label_step = yspit_label / 5;
		int min_lable = min;

		mYLables.clear();
		for (int i = 0; i < mH; i++) {
			// The top label is five steps above min, the lowest one step above it.
			int yAxis = 5 - i;
			mYLables.add(String.valueOf(yAxis * yspit_label_step + min_lable));
		}
		invalidate();
		return new int[] { yspit_label, min_lable };
	}

	public void revert() {
		mYLables.clear();
		for (int i = 0; i < mH; i++) {
			int yAxis = 10 - i;
			mYLables.add(yAxis * 10 + "%");
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK); // 设置颜色
		paint.setAntiAlias(true);
		paint.setAlpha(50);
		paint.setStrokeWidth(5f);
		canvas.drawLine(mSpitWidth-2, mSpitHeight-20, mSpitWidth-2, mLYline, paint);

		// 画y轴数据
		Paint paintNumber = new Paint();
		paintNumber.setTextSize(TEXTSIZE);
		paintNumber.setColor(Color.BLACK);

		for (int i = 0; i < mH; i++) {
			// Each baseline sits half a text size below its grid line. Label width is estimated at
			// half the text size per character, so "100%" at size 27 is 52 px wide and starts at
			// 108-52-27 = 29.
			int offsetY = mSpitHeight + HW * i + (TEXTSIZE / 2);
			String yLable = mYLables.get(i);
			int yLableLen = ((yLable.length() * (TEXTSIZE / 2)));
			int offsetX = mSpitWidth - yLableLen - TEXTSIZE;
			canvas.drawText(yLable, offsetX, offsetY, paintNumber);
		}

	}
}
