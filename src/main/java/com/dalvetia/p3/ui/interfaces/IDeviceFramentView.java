/*
 * Device-list screen contract that, unlike most here, does not extend IBaseView: it loads a device
 * list, sets an int count, toggles an empty state and holds navigation callbacks.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.bean.DeviceBean;

import java.util.List;

/**
 * IDeviceFramentView
 *
 *
 */
public interface IDeviceFramentView {
	void goToMore();
	void showShareWindow();
	void loadDeviceView(List<DeviceBean> devices);
	void bindDemoSuc();
	void setPointCount(int count);
	void showNoDeviceLayout(boolean isShow);
	
}
