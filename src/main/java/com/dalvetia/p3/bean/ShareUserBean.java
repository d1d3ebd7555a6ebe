/*
 * Read-only record pairing a sensor's id with the sharing user's id, nickname and logo; it has no
 * setters.
 */
package com.dalvetia.p3.bean;

/**
 * A user a sensor is shared with.
 */
public class ShareUserBean {

	private String deviceId;
	private String userId;
	private String nickname;
	private String logo;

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
}
