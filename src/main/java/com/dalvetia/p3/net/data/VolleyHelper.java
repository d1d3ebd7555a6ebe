package com.dalvetia.p3.net.data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvetia.p3.base.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One Volley queue for the API. The header map goes out as request headers, POST params as a
 * form body; answers are read as UTF-8.
 */
public class VolleyHelper {

	/** Setting: the API's base URL, in place of Api.BASE_URL. */
	public static final String API_URL_PROPERTY = "p3.api.url";

	private static VolleyHelper instance;

	private RequestQueue queue;

	private VolleyHelper() {
		queue = Volley.newRequestQueue(MyApplication.getContext());
	}

	public static synchronized VolleyHelper getInstance() {
		if (instance == null) {
			instance = new VolleyHelper();
		}
		return instance;
	}

	/**
	 * The url with a leading Api.BASE_URL replaced by the p3.api.url setting.
	 */
	public static String url(String url) {
		if (url.startsWith(Api.BASE_URL)) {
			return System.getProperty(API_URL_PROPERTY, Api.BASE_URL)
					+ url.substring(Api.BASE_URL.length());
		}
		return url;
	}

	public void execGetReq(String url, Map<String, String> headers,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		queue.add(new Utf8Request(Request.Method.GET, url(url), headers, null, listener,
				errorListener));
	}

	public void execPostReq(String url, Map<String, String> headers, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		queue.add(new Utf8Request(Request.Method.POST, url(url), headers, params, listener,
				errorListener));
	}

	private static class Utf8Request extends StringRequest {

		private final Map<String, String> headers;
		private final Map<String, String> params;

		Utf8Request(int method, String url, Map<String, String> headers,
				Map<String, String> params, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
			// The answers depend on the token header, not on the url alone: none is cached, and
			// requests for the same url are not held back behind one another.
			setShouldCache(false);
			// Copies: the caller's header map changes when the token does.
			this.headers = new HashMap<String, String>(headers);
			this.params = params == null ? null : new HashMap<String, String>(params);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			return headers;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return params;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			// No params: an empty body.
			byte[] body = super.getBody();
			return body != null ? body : new byte[0];
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, StandardCharsets.UTF_8),
					HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
