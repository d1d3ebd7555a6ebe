package com.dalvetia.p3.chartview;

/**
 * An outdoor sample for ui.view.ChartView: value and time (epoch ms).
 */
public class SensorVs2Item {
	public double v;
	public long t;
}
