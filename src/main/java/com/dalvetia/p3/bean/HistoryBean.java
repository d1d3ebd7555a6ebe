/*
 * Read-only holder of one reading; with private fields and no setters or constructor, its values
 * come in only by reflection, such as Gson mapping.
 */
package com.dalvetia.p3.bean;

/**
 * One outdoor weather reading (Api.wealist).
 */
public class HistoryBean {

	private long timeStamp;
	private double temperature;
	private double humidity;

	public long getTimeStamp() {
		return timeStamp;
	}

	public double getTemperature() {
		return temperature;
	}

	public double getHumidity() {
		return humidity;
	}
}
