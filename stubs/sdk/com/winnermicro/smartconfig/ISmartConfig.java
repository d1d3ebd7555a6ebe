// Stand-in for the WinnerMicro smart-config library's ISmartConfig: sends the phone's Wi-Fi credentials to a
// sensor that waits to be paired (see SmartConfigFactory for how and where).
package com.winnermicro.smartconfig;

public interface ISmartConfig {

	/** Sends the current SSID and this password; true once sent. */
	boolean startConfig(String password) throws Exception;

	boolean stopConfig();
}
