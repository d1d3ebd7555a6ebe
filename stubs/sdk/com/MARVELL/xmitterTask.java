// Stand-in for Marvell's EZConnect pairing task (xmitterTask): the app fills in the Wi-Fi credentials and
// executes it. There is no Marvell sensor here: it transmits nothing and pairs nothing.
package com.MARVELL;

import android.os.AsyncTask;

public class xmitterTask extends AsyncTask<String, Void, Void> {

	public int passCRC;
	public byte[] passphrase;
	public int passLen;
	public String ssid;
	public int ssidLen;
	public int ssidCRC;
	public char[] mac;
	public char[] preamble;

	public void resetStateMachine() {
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
}
