package com.dalvetia.p3.bean;

/**
 * A sensor offered to the user: its id, the owner (userId, nickname, logo) and the sensor's
 * name (descr).
 */
public class ShareConfirmBean {

	private String deviceId;
	private String userId;
	private String nickname;
	private String logo;
	private String descr;

	public String getDeviceId() {
		return deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescr() {
		return descr;
	}
}
