// Stand-in for Murata's smart-config callback (UdpCallBackIf). The smartConfig stand-in never calls it.
package com.MURATA;

public interface UdpCallBackIf {

	void udp_appConfigAck(int receiveData);
}
