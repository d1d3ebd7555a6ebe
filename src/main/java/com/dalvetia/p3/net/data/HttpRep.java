/*
 * Carries the raw response body string handed to ICallBack.handleResponse.
 */
package com.dalvetia.p3.net.data;

public class HttpRep {
	
	private String stringRes;
	

	public String getStringRes() {
		return stringRes;
	}

	public HttpRep setStringRes(String stringRes) {
		this.stringRes = stringRes;
		return this;
	}
}
