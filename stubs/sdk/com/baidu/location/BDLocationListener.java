// Stand-in for the Baidu location SDK's BDLocationListener: hears the LocationClient's answers, on the main
// thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
