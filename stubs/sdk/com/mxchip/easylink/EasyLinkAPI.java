// Stand-in for MXCHIP's EasyLink pairing (EasyLinkAPI). There is no MXCHIP sensor here: it sends nothing and
// never calls back.
package com.mxchip.easylink;

import android.content.Context;

public class EasyLinkAPI {

	public EasyLinkAPI(Context context) {
	}

	public void startFTC(String ssid, String password, FTCListener listener) {
	}

	public void stopEasyLink() {
	}
}
