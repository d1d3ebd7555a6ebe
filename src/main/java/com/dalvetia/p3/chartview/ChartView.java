package com.dalvetia.p3.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 24-hour chart of a sensor: the inner series (the device's readings) as a filled area, the outer
 * series (outdoor data) as a line. It is wider than the screen and scrolled by MyHoriScrollView:
 * the point under the marker, at screen x startPixesOff, is reported to onChartViewListener. The
 * marker reaches the start of the 24 hours when the scroll offset is 0 and now when it is at the
 * right end.
 */
public class ChartView extends View {

	/** Screen x of the marker (half the screen width); PointView draws the point there. */
	public static int startPixesOff;

	private static final long HOUR = 60 * 60 * 1000L;
	private static final int HOURS = 24;
	/** Hours shown on one screen width. */
	private static final int HOURS_ON_SCREEN = 6;

	private int mWidth, mHeight;
	private int hourWidth;
	/** Top and bottom (baseline) of the plot area. */
	private float top, bottom;
	/** Baseline of the hour labels. */
	private float labelY;
	private long startTime, endTime;

	private List<ChartBean> innerData = new ArrayList<ChartBean>();
	private List<ChartBean> outerData = new ArrayList<ChartBean>();
	private double innerMin, innerMax, outerMin, outerMax;
	/** Number of dashed indicator lines across the plot area. */
	private int pointCount;
	/** Last scroll offset given to getDataFromOffset. */
	private int offset;
	private onChartViewListener listener;

	private Paint gridPaint, textPaint, innerFillPaint, innerLinePaint, outerLinePaint, dashPaint;

	public ChartView(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		int screenWidth = dm.widthPixels;
		startPixesOff = screenWidth / 2;
		hourWidth = screenWidth / HOURS_ON_SCREEN;
		// The 24 hours plus a screen width, so the marker can sit on both ends.
		mWidth = hourWidth * HOURS + screenWidth;
		mHeight = screenWidth * 2 / 3;
		// Room above for the texts PointView draws over the point, below for the hour labels.
		top = 40 * density;
		bottom = mHeight - 20 * density;
		labelY = mHeight - 6 * density;
		endTime = System.currentTimeMillis();
		startTime = endTime - HOURS * HOUR;
		setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));

		gridPaint = new Paint();
		gridPaint.setColor(0x5A888888);
		gridPaint.setStrokeWidth(1);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFF888888);
		textPaint.setTextSize(11 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		innerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerFillPaint.setColor(0x3C00A2E3);
		innerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerLinePaint.setStyle(Paint.Style.STROKE);
		innerLinePaint.setColor(0xFF00A2E3);
		innerLinePaint.setStrokeWidth(2 * density);
		outerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerLinePaint.setStyle(Paint.Style.STROKE);
		outerLinePaint.setColor(0xFFF5896D);
		outerLinePaint.setStrokeWidth(2 * density);
		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(0x4B00A2E3);
		dashPaint.setStrokeWidth(2);
		dashPaint.setPathEffect(new DashPathEffect(new float[] { 20, 10 }, 1));
	}

	public int getChartViewHeight() {
		return mHeight;
	}

	public void setPointCount(int count) {
		pointCount = count;
		invalidate();
	}

	public void setChartViewListener(onChartViewListener l) {
		listener = l;
	}

	/**
	 * The device's readings; min and max are the values at the baseline and at the top.
	 */
	public void setInnerData(List<ChartBean> data, double min, double max) {
		innerData = sorted(data);
		innerMin = min;
		innerMax = max;
		invalidate();
		getDataFromOffset(offset);
	}

	/**
	 * The outdoor series; null means none.
	 */
	public void setOuterData(List<ChartBean> data, double min, double max) {
		outerData = sorted(data);
		outerMin = min;
		outerMax = max;
		invalidate();
		getDataFromOffset(offset);
	}

	/**
	 * Reports the point under the marker for a scroll offset: its y, time and day, the inner value
	 * and the outer value. Past either end of a series its nearest end point is taken. Nothing is
	 * reported while there is no data.
	 */
	public void getDataFromOffset(int offset) {
		this.offset = offset;
		if (listener == null || (innerData.isEmpty() && outerData.isEmpty())) {
			return;
		}
		long t = timeAt(offset + startPixesOff);
		double[] inner = valueAt(innerData, t);
		double[] outer = valueAt(outerData, t);
		long time;
		int y;
		if (inner != null) {
			time = (long) inner[1];
			y = (int) yOf(inner[0], innerMin, innerMax);
		} else {
			time = (long) outer[1];
			y = (int) yOf(outer[0], outerMin, outerMax);
		}
		listener.onChartView(y, DateUtil.formatHhMM(time), DateUtil.dateFormat(time),
				inner == null ? "--" : format(inner[0]), outer == null ? "--" : format(outer[0]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Hour lines and labels, from the first whole hour after the start.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startTime);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (long hour = c.getTimeInMillis() + HOUR; hour <= endTime; hour += HOUR) {
			float x = xOf(hour);
			canvas.drawLine(x, top, x, bottom, gridPaint);
			canvas.drawText(DateUtil.formatHh(hour) + ":00", x, labelY, textPaint);
		}
		canvas.drawLine(0, bottom, mWidth, bottom, gridPaint);
		for (int i = 1; i <= pointCount; i++) {
			float y = top + (bottom - top) * i / (pointCount + 1);
			Path dash = new Path();
			dash.moveTo(0, y);
			dash.lineTo(mWidth, y);
			canvas.drawPath(dash, dashPaint);
		}
		if (!innerData.isEmpty()) {
			Path line = linePath(innerData, innerMin, innerMax);
			Path fill = new Path(line);
			fill.lineTo(xOf(innerData.get(innerData.size() - 1).getTime()), bottom);
			fill.lineTo(xOf(innerData.get(0).getTime()), bottom);
			fill.close();
			canvas.drawPath(fill, innerFillPaint);
			canvas.drawPath(line, innerLinePaint);
		}
		if (!outerData.isEmpty()) {
			canvas.drawPath(linePath(outerData, outerMin, outerMax), outerLinePaint);
		}
	}

	private Path linePath(List<ChartBean> data, double min, double max) {
		Path path = new Path();
		for (int i = 0; i < data.size(); i++) {
			ChartBean cb = data.get(i);
			float x = xOf(cb.getTime());
			float y = yOf(cb.getValue(), min, max);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		return path;
	}

	private float xOf(long time) {
		return startPixesOff + (float) ((time - startTime) * (double) hourWidth / HOUR);
	}

	private long timeAt(int x) {
		return startTime + (long) ((x - startPixesOff) * (double) HOUR / hourWidth);
	}

	private float yOf(double v, double min, double max) {
		// A flat range (one value) sits in the middle.
		if (max <= min) {
			return (top + bottom) / 2;
		}
		return (float) (bottom - (v - min) / (max - min) * (bottom - top));
	}

	/**
	 * {value, time} at time t: interpolated between the two points around t, or the nearest end
	 * point outside the series; null for no data.
	 */
	private static double[] valueAt(List<ChartBean> data, long t) {
		if (data.isEmpty()) {
			return null;
		}
		ChartBean first = data.get(0);
		ChartBean last = data.get(data.size() - 1);
		if (t <= first.getTime()) {
			return new double[] { first.getValue(), first.getTime() };
		}
		if (t >= last.getTime()) {
			return new double[] { last.getValue(), last.getTime() };
		}
		for (int i = 1; i < data.size(); i++) {
			ChartBean e = data.get(i);
			if (t <= e.getTime()) {
				ChartBean s = data.get(i - 1);
				double k = (double) (t - s.getTime()) / (e.getTime() - s.getTime());
				return new double[] { s.getValue() + (e.getValue() - s.getValue()) * k, t };
			}
		}
		return new double[] { last.getValue(), last.getTime() };
	}

	private static List<ChartBean> sorted(List<ChartBean> data) {
		List<ChartBean> list = new ArrayList<ChartBean>();
		if (data != null) {
			list.addAll(data);
		}
		Collections.sort(list, new Comparator<ChartBean>() {
			@Override
			public int compare(ChartBean a, ChartBean b) {
				return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
			}
		});
		return list;
	}

	/** One decimal, none for whole numbers: 21.0 gives "21", 21.46 gives "21.5". */
	private static String format(double v) {
		double r = Math.round(v * 10) / 10.0;
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	/**
	 * Told the point under the marker: y in the chart, its time (HH:mm) and day, the inner value
	 * and the outer value ("--" for a series without data).
	 */
	public interface onChartViewListener {
		void onChartView(int y, String time, String day, String value, String outerValue);
	}
}
