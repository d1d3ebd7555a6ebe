// Stand-in for the HF smart-link library's SmartLinkManipulator. There is no such module here: it sends
// nothing and never calls back.
package com.example.smartlinklib;

import android.content.Context;

public class SmartLinkManipulator {

	private static SmartLinkManipulator instance;

	public static synchronized SmartLinkManipulator getInstence() {
		if (instance == null) {
			instance = new SmartLinkManipulator();
		}
		return instance;
	}

	public void setConnection(String ssid, String password, Context context) {
	}

	public void Startconnection(ConnectCallBack callback) {
	}

	public void StopConnection() {
	}

	public interface ConnectCallBack {

		void onConnectTimeOut();

		void onConnect(ModuleInfo info);

		void onConnectOk();
	}
}
