// Stand-in for MediaTek's smart-connection native library (IoTManagerNative). There is no MediaTek sensor
// here: it sends nothing, and each call answers -1 (not done).
package mediatek.android.IoTManager;

public class IoTManagerNative {

	public int InitSmartConnection() {
		return -1;
	}

	public int StartSmartConnection(String ssid, String password, String target, byte authMode) {
		return -1;
	}

	public int StopSmartConnection() {
		return -1;
	}
}
