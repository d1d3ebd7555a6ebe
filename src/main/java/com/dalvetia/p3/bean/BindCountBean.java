package com.dalvetia.p3.bean;

/**
 * One account kind of the user (Api.thirdUserBindList): utype -1 phone, 2 WeChat, 3 QQ, 4 Sina;
 * an empty uid means not bound.
 */
public class BindCountBean {

	private int utype;
	private String uid;

	public int getUtype() {
		return utype;
	}

	public String getUid() {
		return uid;
	}
}
