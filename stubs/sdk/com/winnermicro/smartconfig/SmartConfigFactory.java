// Stand-in for the WinnerMicro smart-config library's SmartConfigFactory. The ISmartConfig it makes sends the
// Wi-Fi credentials to the sensor stand-in on this machine as ONE UDP datagram:
//   to host = system property p3.sensor.host (default "127.0.0.1"),
//      port = system property p3.sensor.config.port (default 8690);
//   payload = UTF-8 text "<ssid>\n<password>": the phone's current SSID (quotes taken off; empty when the
//      phone reports none) and the password given to startConfig (empty when null).
// startConfig sends it and returns; a send that fails throws. Nothing keeps running, so stopConfig has nothing
// to stop.
package com.winnermicro.smartconfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SmartConfigFactory {

	public ISmartConfig createSmartConfig(ConfigType type, Context context) {
		return new UdpSmartConfig(context);
	}

	private static class UdpSmartConfig implements ISmartConfig {

		private final Context context;

		UdpSmartConfig(Context context) {
			this.context = context;
		}

		@Override
		public boolean startConfig(String password) throws Exception {
			String host = System.getProperty("p3.sensor.host", "127.0.0.1");
			int port = Integer.parseInt(System.getProperty("p3.sensor.config.port", "8690"));
			byte[] data = (currentSsid() + "\n" + (password == null ? "" : password)).getBytes("UTF-8");
			DatagramSocket socket = new DatagramSocket();
			try {
				socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			} finally {
				socket.close();
			}
			return true;
		}

		@Override
		public boolean stopConfig() {
			return true;
		}

		/** The SSID of the network the phone is on, or "" when it reports none. */
		private String currentSsid() {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String ssid = info == null ? null : info.getSSID();
			if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
				return "";
			}
			if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
			return ssid;
		}
	}
}
