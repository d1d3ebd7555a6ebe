/*
 * Adds device-list setup from a header View, list refresh, add, delete and rename result
 * callbacks, and access to a DeviceFragment to IBaseView.
 */
package com.dalvetia.p3.ui.interfaces;

import android.view.View;

import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.ui.view.DeviceFragment;

import java.util.List;

public interface ILeftMenuFragmentView extends IBaseView{

	void initDeviceList(View headView);
	void refreshList(List<DeviceBean> devices);
	void showAddDevice();
	void onDeleteSuc(DeviceBean bean);
	void onDeleteFailed();
	void onModifyNameSuc(String deviceId,String name);
	DeviceFragment getDetailFragment();
	
}
