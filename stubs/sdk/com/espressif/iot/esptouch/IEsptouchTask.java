// Stand-in for Espressif's ESP-Touch pairing task interface (IEsptouchTask).
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

	/** The devices that answered. */
	List<Object> executeForResults(int expectTaskResultCount);

	void interrupt();
}
