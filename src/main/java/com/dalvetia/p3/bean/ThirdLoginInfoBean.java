/*
 * Mutable holder filled field by field through its setters and read back with its getters; nothing
 * here checks, trims or converts the values, so sex stays whatever text was given.
 */
package com.dalvetia.p3.bean;

/**
 * What a WeChat / QQ / Weibo sign-in gives the app.
 */
public class ThirdLoginInfoBean {

	private String openId;
	private String accessToken;
	private String nickName;
	/**
	 * Read and written under the name headimgurl, unlike the camel-cased nickName.
	 */
	private String headimgurl;
	private String sex;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
