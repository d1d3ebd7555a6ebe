// Stand-in for TI's SimpleLink smart-config transmitter (SmartConfig). There is no SimpleLink sensor here: it
// transmits nothing and never calls back.
package com.integrity_project.smartconfiglib;

public class SmartConfig {

	public SmartConfig(SmartConfigListener listener, byte[] freeData, String password, byte[] key,
			String gatewayIp, String ssid, byte paddingByte, String deviceName) {
	}

	public void transmitSettings() {
	}

	public void stopTransmitting() {
	}
}
