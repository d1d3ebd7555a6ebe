// Stand-in for the Tencent (QQ) SDK's UserInfo: the profile of the account signed in on the token
// (nickname, gender, figureurl_qq_2), answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject profile = new JSONObject();
		try {
			profile.put("nickname", token.getNickname());
			profile.put("gender", token.getGender());
			profile.put("figureurl_qq_2", token.getFigureUrl());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(profile);
			}
		});
	}
}
