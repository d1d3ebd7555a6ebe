// Stand-in for the HF smart-link library's ModuleInfo: a paired module's id, MAC and IP. The
// SmartLinkManipulator stand-in never makes one.
package com.example.smartlinklib;

public class ModuleInfo {

	private String mid;
	private String mac;
	private String moduleIP;

	public String getMid() {
		return mid;
	}

	public String getMac() {
		return mac;
	}

	public String getModuleIP() {
		return moduleIP;
	}
}
