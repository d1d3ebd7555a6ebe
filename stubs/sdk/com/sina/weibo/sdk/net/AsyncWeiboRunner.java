// Stand-in for the Weibo SDK's AsyncWeiboRunner: Weibo's web API without a network. users/show answers
// the profile of the requested uid from the settings p3.sina.name, p3.sina.gender (m / f / n) and
// p3.sina.profile_image_url; any other request fails. Answers come on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(final String url, WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!url.endsWith("/users/show.json")) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onWeiboException(new WeiboException("not served by the stand-in: " + url));
				}
			});
			return;
		}
		final JSONObject user = new JSONObject();
		try {
			user.put("idstr", params.get("uid"));
			user.put("name", System.getProperty("p3.sina.name", "Weibo stand-in"));
			user.put("gender", System.getProperty("p3.sina.gender", "m"));
			user.put("profile_image_url", System.getProperty("p3.sina.profile_image_url",
					""));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(user.toString());
			}
		});
	}
}
