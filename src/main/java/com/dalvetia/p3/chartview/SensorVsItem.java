package com.dalvetia.p3.chartview;

/**
 * An indoor sample for ui.view.ChartView: value and time (epoch ms).
 */
public class SensorVsItem {
	public double v;
	public long t;
}
