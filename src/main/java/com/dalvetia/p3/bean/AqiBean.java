/*
 * Read-only data holder for one AQI reading: its time stamp, AQI value and PM value; there are no
 * setters.
 */
package com.dalvetia.p3.bean;

/**
 * One outdoor AQI reading (Api.aqilist).
 */
public class AqiBean {

	private long timeStamp;
	private double aqi;
	private double pm;

	public long getTimeStamp() {
		return timeStamp;
	}

	public double getAqi() {
		return aqi;
	}

	public double getPm() {
		return pm;
	}
}
