// Stand-in for the Weibo SDK's WeiboParameters: the parameters of a Weibo web API request.
package com.sina.weibo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> params = new HashMap<String, String>();

	public WeiboParameters(String appKey) {
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	String get(String key) {
		return params.get(key);
	}
}
