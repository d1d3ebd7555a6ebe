/*
 * A view overlaid on the chart that marks one selected point: a translucent white halo, a blue
 * dot, the value text above it and smaller day text just below that. refreshPoint stores the point
 * and texts and calls invalidate; onDraw then paints from those fields. Nothing is drawn until a
 * point with non-zero coordinates has been set.
 */
package com.dalvetia.p3.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 选中点介绍标识点
 *
 */
public class PointView extends View {
	private float mPointX;
	private float mPointY;
	private String mValue;
	private String mDay;
	private int unit;
	private DisplayMetrics metrics;
	private int mWidth;
	private float mTextSize;
	// 表的X轴坐标文字大小
	private static int TEXT_SIZE = 12;

	public PointView(Context context, int mHeight) {
		super(context);
		// density is rounded to a whole multiplier (2.75 becomes 3) that sizes the radii and the
		// default text.
		metrics = context.getResources().getDisplayMetrics();
		// The width is always the full screen width; only the height comes from the caller.
		mWidth = metrics.widthPixels;
		// /单位dip/density
		unit = (int) Math.rint(metrics.density);
		setLayoutWH(mHeight);
	}
	public void setLayoutWH(int mHeight){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mWidth, mHeight);
		this.setLayoutParams(params);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPoint(canvas);
	}

	public void refreshPoint(int pointX, int pointY, String value, String day) {
		this.mPointX = pointX;
		this.mPointY = pointY;
		this.mDay = day;
		this.mValue = value;
		invalidate();
	}

	/**
	 * Leaves mPointX as the other overload set it, so only the vertical position and the texts
	 * change.
	 */
	public void refreshPoint(float pointY, String value,
							 float textSize, String day) {
		this.mPointY = pointY;
		this.mDay = day;
		this.mValue = value;
		this.mTextSize = textSize;
		invalidate();
	}

	private void drawPoint(Canvas canvas) {
		// A zero x or y counts as no selection, which also hides a point lying exactly on zero.
		if (mPointX == 0 || mPointY == 0) {
			return;
		}
		Paint pl = new Paint();
		// 半透明白色
		pl.setColor(0x5AFFFFFF);
		float bradius = 6 * unit;
		canvas.drawCircle(mPointX, mPointY, bradius, pl);
		pl.setAntiAlias(true);
		// 蓝色
		pl.setColor(0xFF00A2E3);
		// The default size is 12 times unit, for example 36 px when unit is 3; once set, it
		// persists.
		if (mTextSize == 0) mTextSize = TEXT_SIZE * unit;
		float radius = 3 * unit;
		canvas.drawCircle(mPointX, mPointY, radius, pl);
		// 这一点对应数值
		pl.setTextSize(mTextSize);
		// 当前数值文字的估算宽度
		int tw = (int) (mValue.length() * mTextSize);
		// 宽度占用的粗略估计
		int w = tw / 4;
		// Shifted left by a quarter of length times size: four characters at 36 px shift by 36 px.
		// mValue must be non-null here.
		canvas.drawText(mValue, mPointX - w, mPointY - bradius - mTextSize, pl);
		// 文字大小赋值
		float smallTextSize = mTextSize * 0.8f;
		// 日期文字的估算宽度
		int stw = (int) (mDay.length() * smallTextSize);
		// 日期所占宽度的粗值
		int sw = stw / 2;
		pl.setTextSize(smallTextSize);
		// The day text is drawn at 80% size with its baseline at the halo top, shifted left by
		// half its estimated width; mDay must be non-null.
		canvas.drawText(mDay, mPointX - sw, mPointY - bradius, pl);

	}

}
