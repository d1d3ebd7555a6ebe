package com.dalvetia.p3.chartview;

/**
 * One point of a ChartView series: its time (epoch ms) and value.
 */
public class ChartBean {

	private long time;
	private double value;

	public ChartBean() {
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
