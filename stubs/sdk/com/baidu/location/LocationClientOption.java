// Stand-in for the Baidu location SDK's LocationClientOption: one position a start, with its address only when
// it is asked for.
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
