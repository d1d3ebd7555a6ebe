/*
 * Adds device info setters and rename, unbind and relocate success callbacks keyed by device id to
 * IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IMorView extends IBaseView{
	void onModifyNameSuc(String deviceId,String name);
	void onUnbindSuc(String id);
	void onRelocateSuc(String address, String deviceId);
	void setDeviceInfo(String info);
	void setDeviceName(String name);
	void setLoactionInfo(String info);
}
