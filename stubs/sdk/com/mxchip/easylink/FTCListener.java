// Stand-in for MXCHIP's EasyLink listener (FTCListener). The EasyLinkAPI stand-in never calls it.
package com.mxchip.easylink;

public interface FTCListener {

	void isSmallMTU(int mtu);

	void onFTCfinished(String ip, String jsonResult);
}
