// Stand-in for the WinnerMicro smart-config library's ConfigType: how the Wi-Fi credentials travel. UDP is
// the one the app uses (see SmartConfigFactory).
package com.winnermicro.smartconfig;

public enum ConfigType {
	UDP
}
