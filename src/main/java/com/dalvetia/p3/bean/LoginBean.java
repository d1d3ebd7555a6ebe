package com.dalvetia.p3.bean;

/**
 * What a login gives: the API token and the device-cloud user id and token.
 */
public class LoginBean {

	private String token;
	private String acuid;
	private String actoken;

	public String getToken() {
		return token;
	}

	public String getAcuid() {
		return acuid;
	}

	public String getActoken() {
		return actoken;
	}
}
