/*
 * Adds one call that fills the view from a DeviceDatailBean to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.bean.DeviceDatailBean;

/**
 * 
 * 设备详情视图
 *
 *
 */
public interface IDeviceDetailFrgmentView extends IBaseView{

	void loadView(DeviceDatailBean bean);
	
}
