// Stand-in for the Weibo SDK's AuthInfo: the app key, redirect page and scope of a sign-in (none of it is
// checked by the stand-in).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
