package com.dalvetia.p3.bean;

/**
 * One stored reading of a sensor (Api.queryHistoryData); time in ms.
 */
public class SensorDataBean {

	private long time;
	private double value;

	public long getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}
}
