package com.dalvetia.p3.bean;

import android.graphics.Point;

/**
 * A point drawn by ui.view.ChartView: the value, its index, where it is drawn and its time.
 */
public class ChartPoint {

	public double v;
	public int index;
	public Point point;
	public long time;
	public int percentColor;

	public ChartPoint(double v, int index, Point point, long time) {
		this.v = v;
		this.index = index;
		this.point = point;
		this.time = time;
	}
}
