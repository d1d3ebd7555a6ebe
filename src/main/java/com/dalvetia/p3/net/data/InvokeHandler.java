/*
 * Turns every call on the Api proxy into an asynchronous HTTP request and routes its outcome to
 * the caller's ICallBack. invoke reads the tag, map and callback by position and checks
 * annotations in the order Get, Post, Rest, NbPost, Put. It builds the URL from the first match
 * and hands the request to VolleyHelper or HttpUtil. One header map is sent with every request: it
 * starts with the app key and may also hold the token, so token changes apply to all later calls.
 * invoke returns null, which suits the void Api methods.
 */
package com.dalvetia.p3.net.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvetia.p3.net.callback.ICallBack;
import com.dalvetia.p3.tool.HttpUtil;
import com.dalvetia.p3.tool.LogTool;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class InvokeHandler  implements InvocationHandler {
	
	private static final String APPKEY = "appkey";
	private static final String TOKEN = "token";
	private static final String APPKEY_VALUE = "YOUR_APP_KEY";

	/**
	 * Headers sent with every request; it starts with only the app key, and setToken adds the
	 * token.
	 */
	private Map<String, String> header = new HashMap<>();

	{
		header.put(APPKEY, APPKEY_VALUE);
	}

	public void setToken(String token) {
		// A null or blank token is ignored, so an earlier token stays in place; only removeToken
		// clears it.
		if (token == null || token.trim().length() == 0) {
			return;
		}
		header.put(TOKEN, token);
	}
	
	public void removeToken(String token) {
		if (header.containsKey(TOKEN)) {
			header.remove(TOKEN);
		}
	}

	public String getToken() {

		// Returns an empty string rather than null when no token is set.
		return header.containsKey(TOKEN) ? header.get(TOKEN) : "";
	}


	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object proxy, final Method method, Object[] args)
			throws Throwable {
		// Assumes every Api method has exactly these three parameters in this order. Any other
		// signature fails here with a cast or index exception.
		final String TAG = (String) args[0];
		Map<String, String> params = (Map<String, String>) args[1];
		final ICallBack callBack = (ICallBack) args[2];

		// Only the first matching annotation is used. A method with none sends nothing, and its
		// callback is never called.
		if (method.isAnnotationPresent(Get.class)) {
			Get get = method.getAnnotation(Get.class);
			String url = addParamsToUrl(get.value(), params);
			LogTool.d(TAG, method.getName(), " url: " + url);
			requestForGet(TAG, method, url, callBack);
		} else if (method.isAnnotationPresent(Post.class)) {
			Post post = method.getAnnotation(Post.class);
			String url = post.value();
			LogTool.d(TAG, method.getName(), " url: " + url);
			requestForPost(TAG, method, url, params, callBack);
		} else if (method.isAnnotationPresent(Rest.class)) {
			Rest rest = method.getAnnotation(Rest.class);
			String url = mapAddToRestUrl(rest.value(), params);
			LogTool.d(TAG, method.getName(), "url: " + url);
			requestForGet(TAG, method, url, callBack);
		} else if (method.isAnnotationPresent(NbPost.class)) {
			NbPost nbPost = method.getAnnotation(NbPost.class);
			String url = addParamsToUrl(nbPost.value(), params);
			requestForPost(TAG, method, url, null, callBack);
		} else if (method.isAnnotationPresent(Put.class)) {
			Put put = method.getAnnotation(Put.class);
			String url = put.value();
			requestForPut(TAG, method, url, params, callBack);
		}
		return null;
	}

	private void requestForGet(final String TAG, final Method method,
			String url, final ICallBack callBack) {
		// handleResponse receives the raw body wrapped in HttpRep, and onNetErr receives the
		// Volley error wrapped in HttpError; requestForPost reports results the same way.
		VolleyHelper.getInstance().execGetReq(url, header,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogTool.d(TAG, method.getName(), "response: " + response);
						callBack.handleResponse(new HttpRep()
								.setStringRes(response));
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogTool.d(TAG, method.getName(), "VolleyError: " + error);
						callBack.onNetErr(new HttpError().setError(error));
					}
				});
	}
	
	private void requestForPost(final String TAG, final Method method,
			String url, Map<String, String> map, final ICallBack callBack) {
		VolleyHelper.getInstance().execPostReq(url, header, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogTool.d(TAG, method.getName(), "response: " + response);
						callBack.handleResponse(new HttpRep()
								.setStringRes(response));
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogTool.d(TAG, method.getName(), "VolleyError: " + error);
						callBack.onNetErr(new HttpError().setError(error));
					}
				});
	}

	private void requestForPut(final String tag, final Method method, String url, Map<String, String> params, final ICallBack callback) {
		// Only the filePath entry of params is read, and a null params map throws here.
		HttpUtil.post(url, params.get("filePath"), header, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message code other than 1 or 0 is ignored, so the callback is not called for
				// it.
				switch (msg.what){
					// 1: upload succeeded
					case 1:
						String response = (String) msg.obj;
						LogTool.d(tag, method.getName(), "response: " + response);
						callback.handleResponse(new HttpRep()
								.setStringRes(response));
						break;
					// 0: upload failed
					case 0:
						// The failure carries no cause from HttpUtil, only a fixed message wrapped
						// as a VolleyError.
						callback.onNetErr(new HttpError().setError(new VolleyError("上传失败")));
						break;
				}
			}
		});
	}
	
	/**
	 * For example, the entries a=1 and b=x y on a URL without ? give url?a=1&b=x+y. Values are
	 * URL-encoded as UTF-8, keys are appended as they are, and a null value becomes the text null.
	 */
	private String addParamsToUrl(String url, Map<String, String> map)
			throws UnsupportedEncodingException {
		if (map == null || map.isEmpty()) {
			return url;
		}
		StringBuilder build = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			build.append(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			build.append("&");
		}
		// Drops the trailing & left by the loop; the map is non-empty here, so there is always one
		// to remove.
		build.deleteCharAt(build.length() - 1);
		// Joins with & when the declared URL already has a query, and with ? otherwise.
		if (url.contains("?")) {
			url += "&" + build.toString();
		} else {
			url += "?" + build.toString();
		}
		return url;
	}

	/**
	 * Values are joined with no separator, so two entries 7 and 9 make the path end in /79. Keys
	 * are ignored, and values are not URL-encoded.
	 */
	private String mapAddToRestUrl(String url, Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return url;
		}
		StringBuilder build = new StringBuilder();
		if (!url.endsWith("/")) {
			build.append("/");
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			build.append(entry.getValue());
		}
		url += build.toString();
		return url;
	}
}
