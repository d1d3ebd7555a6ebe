// Stand-in for Espressif's ESP-Touch pairing task (EsptouchTask). There is no Espressif sensor here: it sends
// nothing and no device answers.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

	public EsptouchTask(String ssid, String bssid, String password, boolean isSsidHidden, Context context) {
	}

	@Override
	public List<Object> executeForResults(int expectTaskResultCount) {
		return new ArrayList<Object>();
	}

	@Override
	public void interrupt() {
	}
}
