// Stand-in for the Tencent (QQ) SDK's Tencent: signs in through the QQAuth of the same app id (one session
// for both) and takes any share to QQ, answering success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONObject;

public class Tencent {

	private final QQAuth qqAuth;

	private Tencent(QQAuth qqAuth) {
		this.qqAuth = qqAuth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		qqAuth.login(activity, scope, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// answers are delivered straight to the listeners, nothing comes back here
	}
}
