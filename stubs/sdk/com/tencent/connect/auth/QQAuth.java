// Stand-in for the Tencent (QQ) SDK's QQAuth: QQ sign-in. It signs in the account named by the settings
// p3.qq.openid, p3.qq.nickname, p3.qq.gender, p3.qq.figureurl, or cancels once after p3.sso.cancel=true.
// One session per app id, shared with Tencent; while the login screen is up a second login is ignored.
// Answers come on the main thread.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QQAuth {

	private static final long EXPIRES_IN = 7776000L;
	private static final Map<String, QQToken> sessions = new HashMap<String, QQToken>();

	private final QQToken token;

	private QQAuth(QQToken token) {
		this.token = token;
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQToken token = sessions.get(appId);
		if (token == null) {
			token = new QQToken();
			sessions.put(appId, token);
		}
		return new QQAuth(token);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		if (token.loginShowing || token.isSessionValid()) {
			return;
		}
		token.loginShowing = true;
		final boolean cancel = Boolean.parseBoolean(System.getProperty("p3.sso.cancel", "false"));
		System.clearProperty("p3.sso.cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				token.loginShowing = false;
				if (cancel) {
					listener.onCancel();
					return;
				}
				String openId = System.getProperty("p3.qq.openid", "QQSTANDINOPENID00000000000000001");
				token.nickname = System.getProperty("p3.qq.nickname", "QQ stand-in");
				token.gender = System.getProperty("p3.qq.gender", "男");
				token.figureUrl = System.getProperty("p3.qq.figureurl", "");
				token.accessToken = UUID.randomUUID().toString().replace("-", "");
				token.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
				JSONObject answer = new JSONObject();
				try {
					answer.put("openid", openId);
					answer.put("access_token", token.accessToken);
					answer.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(answer);
			}
		});
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.expiresAt = 0;
	}
}
