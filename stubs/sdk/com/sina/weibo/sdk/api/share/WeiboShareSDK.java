// Stand-in for the Weibo SDK's WeiboShareSDK: Weibo takes any post it is given and answers success on the
// main thread with the account's token (the one given, or a fresh one when none was given) for the
// account of the setting p3.sina.uid.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInShareAPI();
	}

	private static class StandInShareAPI implements IWeiboShareAPI {

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
				String token, final WeiboAuthListener listener) {
			final Bundle values = new Bundle();
			values.putString("uid", System.getProperty("p3.sina.uid", "1000000001"));
			values.putString("access_token", token != null && token.length() > 0 ? token
					: UUID.randomUUID().toString().replace("-", ""));
			values.putString("expires_in", "2592000");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(values);
				}
			});
			return true;
		}
	}
}
