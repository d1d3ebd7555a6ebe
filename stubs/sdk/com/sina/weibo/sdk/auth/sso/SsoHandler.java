// Stand-in for the Weibo SDK's SsoHandler: Weibo sign-in. authorize signs in the account of the setting
// p3.sina.uid (its profile is the other p3.sina.* settings, see AsyncWeiboRunner) with a fresh token, or
// cancels once after p3.sso.cancel=true; the answer comes on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final boolean cancel = Boolean.parseBoolean(System.getProperty("p3.sso.cancel", "false"));
		System.clearProperty("p3.sso.cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cancel) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", System.getProperty("p3.sina.uid", "1000000001"));
				values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
				values.putString("expires_in", "2592000");
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// authorize answers its listener itself, nothing comes back through the activity result
	}
}
