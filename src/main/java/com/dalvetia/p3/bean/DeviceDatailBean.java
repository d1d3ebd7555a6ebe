package com.dalvetia.p3.bean;

import java.util.List;

/**
 * A sensor's latest readings (Api.deviceDetail): the items, the suggestions and the total.
 */
public class DeviceDatailBean {

	private long timeStamp;
	private List<Detail> itemDetail;
	private List<Suggestion> suggestions;
	private Total total;

	public long getTimeStamp() {
		return timeStamp;
	}

	public List<Detail> getItemDetail() {
		return itemDetail;
	}

	public List<Suggestion> getSuggestions() {
		return suggestions;
	}

	public Total getTotal() {
		return total;
	}

	/**
	 * One reading: an empty value is not shown; out 0 means normal. imgId is set by the app.
	 */
	public static class Detail {

		private int sensorId;
		private String value;
		private String description;
		private int out;
		private int imgId;

		public int getSensorId() {
			return sensorId;
		}

		public String getValue() {
			return value;
		}

		public String getDescription() {
			return description;
		}

		public int getOut() {
			return out;
		}

		public int getImgId() {
			return imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}
	}

	public static class Suggestion {

		private String suggestion;

		public String getSuggestion() {
			return suggestion;
		}
	}

	/**
	 * The overall level and its reason, and the outdoor AQI.
	 */
	public static class Total {

		private String level;
		private String reason;
		private String aqi;
		private String aqiLevel;
		private String aqiDetail;

		public String getLevel() {
			return level;
		}

		public String getReason() {
			return reason;
		}

		public String getAqi() {
			return aqi;
		}

		public String getAqiLevel() {
			return aqiLevel;
		}

		public String getAqiDetail() {
			return aqiDetail;
		}
	}
}
