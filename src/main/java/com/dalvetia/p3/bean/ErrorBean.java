package com.dalvetia.p3.bean;

/**
 * A refused request: the envelope's code (not 0) and the message shown to the user.
 */
public class ErrorBean {

	private int code;
	private String msg;

	public ErrorBean(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
