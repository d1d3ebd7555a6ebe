// Stand-in for the Tencent (QQ) SDK's QQToken: the QQ session of one app id, with the account it signed in.
package com.tencent.connect.auth;

public class QQToken {

	String accessToken;
	long expiresAt;
	boolean loginShowing;

	// the profile of the signed-in account
	String nickname;
	String gender;
	String figureUrl;

	boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureUrl() {
		return figureUrl;
	}
}
