/*
 * Draws one highlighted data point: a translucent halo, a solid dot, the value text above it and a
 * smaller day label under the value. Its horizontal position is fixed at the screen's center.
 * refreshPoint supplies the vertical position, texts and size and triggers a redraw.
 */
package com.dalvetia.p3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

public class PointView extends View {

	private int mWidth;

	private float mPointX;
	private float mPointY;
	private float mTextSize;

	private String mValue;
	private String mDay;

	public PointView(Context context) {
		super(context);

		// The full screen width in pixels is used both as the layout width and to center the
		// point.
		mWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void setLayoutWH(int width, int height) {
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(mWidth,
				height);
		setLayoutParams(flp);

		// Integer halving, so a 1080-pixel screen gives x = 540; until this runs x stays 0 and
		// nothing is drawn.
		mPointX = mWidth / 2;
	}

	public void setArea(int low, int high, String unit) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawPoint(canvas);
	}

	public void refreshPoint(float pointY, String value, float textSize,
			String day) {
		mPointY = pointY;
		mDay = day;
		mValue = value;
		mTextSize = textSize;

		invalidate();
	}

	private void drawPoint(Canvas canvas) {
		// Skips drawing until both setLayoutWH and refreshPoint have given nonzero coordinates,
		// which also keeps the null texts from being read.
		if (mPointX == 0 || mPointY == 0) {
			return;
		}

		Paint pl = new Paint();
		pl.setColor(0x5affffff);
		float bradius = mTextSize * 0.5f;// 背景圆圈半径

		// 大背景圆圈
		canvas.drawCircle(mPointX, mPointY, bradius, pl);

		// 小实心圆
		pl.setAntiAlias(true);
		pl.setColor(0xff00a2e3);
		pl.setTextSize(mTextSize);
		float radius = mTextSize * 0.25f;

		// 实心圆半径

		canvas.drawCircle(mPointX, mPointY, radius, pl);

		// 展示数值
		// 字母宽度估算
		int tw = (int) (mValue.length() * mTextSize);
		// Rough centering that treats each character as a quarter of its width. For "36.5" at size
		// 40, tw = 160, so the text starts 40 px left of center with its baseline 60 px above the
		// point.
		int w = tw / 4;
		canvas.drawText(mValue, mPointX - w, mPointY - 1.5f * mTextSize, pl);

		// 星期
		float smallTextSize = 0.8f * mTextSize;
		int stw = (int) (mDay.length() * smallTextSize);
		// Same estimate for the day label at 0.8 size. For a 3-character day at size 40, the small
		// size is 32, stw = 96 and the label starts 48 px left of center, 25.6 px above the point.
		int sw = stw / 2;
		pl.setTextSize(smallTextSize);
		canvas.drawText(mDay, mPointX - sw, mPointY - 0.8f * smallTextSize, pl);
	}
}
