/*
 * Profile object that can be passed whole as Serializable; every field but mobile has a setter, so
 * mobile changes only when a whole profile is loaded.
 */
package com.dalvetia.p3.bean;

import java.io.Serializable;

/**
 * The user's profile (Api.getUserInfo); birthday as yyyy-MM-dd.
 */
public class UserInfoBean implements Serializable {

	/**
	 * Fixed at 1, so older serialized forms still load after field changes, with added fields left
	 * at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String sex;
	private String birthday;
	private String logo;
	private String mobile;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMobile() {
		return mobile;
	}
}
