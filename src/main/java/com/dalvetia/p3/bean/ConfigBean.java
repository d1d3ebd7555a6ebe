package com.dalvetia.p3.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The sensor config (Api.config): each sensor's title and unit, and the colour bands of each
 * sensor's levels. Both lists are kept in ORMLite tables.
 */
public class ConfigBean {

	private List<Sensor> sensors;
	private List<Color> colors;

	public List<Sensor> getSensors() {
		return sensors;
	}

	public List<Color> getColors() {
		return colors;
	}

	@DatabaseTable(tableName = "sensor")
	public static class Sensor extends BaseBean {

		@DatabaseField
		private int sensorId;
		@DatabaseField
		private String title;
		@DatabaseField
		private String unit;

		public String getTitle() {
			return title;
		}

		public String getUnit() {
			return unit;
		}
	}

	/**
	 * One level of a sensor: values from low to high are shown in color ("#RRGGBB").
	 */
	@DatabaseTable(tableName = "color")
	public static class Color extends BaseBean {

		@DatabaseField
		private int sensorId;
		@DatabaseField
		private double low;
		@DatabaseField
		private double high;
		@DatabaseField
		private String color;
		@DatabaseField
		private String levelTitle;

		public double getLow() {
			return low;
		}

		public double getHigh() {
			return high;
		}

		public String getColor() {
			return color;
		}

		public String getLevelTitle() {
			return levelTitle;
		}
	}
}
