package com.dalvetia.p3.bean;

import java.io.Serializable;

/**
 * A sensor of the user (Api.deviceList): dtype 0 own, 1 shared with the user; time is the last
 * report in ms.
 */
public class DeviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long deviceId;
	private long userId;
	private int dtype;
	private String physicalDeviceId;
	private String title;
	private String address;
	private long time;

	public long getDeviceId() {
		return deviceId;
	}

	public long getUserId() {
		return userId;
	}

	public int getDtype() {
		return dtype;
	}

	public String getPhysicalDeviceId() {
		return physicalDeviceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
