// Stand-in for Murata's smart-config pairing (smartConfig). There is no Murata sensor here: it sends nothing
// and never calls back.
package com.MURATA;

import android.content.Context;

public class smartConfig {

	public static void startConfig(Context context, String ssid, String password, UdpCallBackIf callback) {
	}

	public static void stopConfig() {
	}
}
