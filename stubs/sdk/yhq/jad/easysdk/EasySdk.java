// Stand-in for the EasySdk Wi-Fi pairing library (yhq.jad.easysdk). There is no such sensor here: it sends
// nothing.
package yhq.jad.easysdk;

public class EasySdk {

	public void Start(byte[] data, int length) {
	}

	public void Stop() {
	}
}
