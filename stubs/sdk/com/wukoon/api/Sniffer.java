// Stand-in for Wukoon's Wi-Fi sniffer pairing (Sniffer). There is no such sensor here: it does nothing.
package com.wukoon.api;

public class Sniffer {

	private static Sniffer instance;

	public static synchronized Sniffer getInstance() {
		if (instance == null) {
			instance = new Sniffer();
		}
		return instance;
	}

	public void stopSniffer() {
	}
}
