/*
 * Backs the device menu: it loads the device list, renames a device and deletes devices, reporting
 * each success to ILeftMenuFragmentView. Deletion depends on dtype. An owned device is unbound
 * with a deviceunbind operation message passed to AC.sendToService, while a shared one is removed
 * through ApiImpl.UnShared. No failure handled in this class reaches the view.
 */
package com.dalvetia.p3.presenters;

import android.app.Dialog;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.ILeftMenuFragmentView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftMenuPresenter extends BasePresenter {

    private static final String TAG = LeftMenuPresenter.class.getSimpleName();

    private ILeftMenuFragmentView leftMenuFragmentView;

    private Dialog modifyNameDialog;
    private static final String UDS_METHOD = "deviceunbind";
    /**
     * Values of DeviceBean.getDtype that choose the delete path in deleteDevice.
     */
    private static final int SHARED_DEVICE = 1;
    private static final int SELF_DEVICE = 0;

    public LeftMenuPresenter(ILeftMenuFragmentView leftMenuFragmentView) {
        this.leftMenuFragmentView = leftMenuFragmentView;
    }

    /**
     * A dtype other than 0 or 1 matches no case, so nothing is sent and the view is not called.
     */
    public void deleteDevice(DeviceBean device) {
        // 先判断是自己的设备还是分享来的设备
        switch (device.getDtype()) {
            case SELF_DEVICE:
                deleteSelfDevice(device);
                break;
            case SHARED_DEVICE:
                deleteSharedDevice(device);
                break;
        }
    }

    /**
     * 删除自己的设备
     */
    private void deleteSelfDevice(final DeviceBean device) {
        ACMsg req = new ACMsg();
        req.setName("operation");
        req.put("method", UDS_METHOD);
        req.put("physicalDeviceId", device.getPhysicalDeviceId());
        // A missing acuserId falls back to -1; a stored value that is not numeric throws
        // NumberFormatException before anything is sent.
        req.put("acuserId", Integer.parseInt(UserInfoTool.getUserInfoSP().getString("acuserId", "-1")));
        req.put("token", UserInfoTool.getUserInfoSP().getString("token", ""));
        // The device id is turned into text and parsed back so the message holds an int, and an id
        // that is not a whole number throws here.
        req.put("deviceId", Integer.parseInt(device.getDeviceId() + ""));
        LogTool.d(TAG, "bindDevice", "req" + req);
        AC.sendToService("p3", "p3Service", 1, req, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException exception) {
                // The failure is only logged; the view is not notified.
                LogTool.d(TAG, "sendToService", "ACException:" + exception.getErrorCode());
            }

            @Override
            public void success(ACMsg msg) {
                LogTool.d(TAG, "sendToService", "ACMsg:" + msg);
                // The reply content is not checked, so any success callback reports the device as
                // deleted.
                leftMenuFragmentView.onDeleteSuc(device);
            }
        });
    }

    /**
     * 删除分享的设备
     *
     * @param deviceBean
     */
    private void deleteSharedDevice(final DeviceBean deviceBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceBean.getDeviceId() + "");
        map.put("userId", deviceBean.getUserId() + "");
        ApiImpl.getInstance().UnShared(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
                leftMenuFragmentView.onDeleteSuc(deviceBean);
            }
        });
    }

    public void loadListData() {
        ApiImpl.getInstance().deviceList(TAG, null, new ArrCallBack<DeviceBean>() {
            @Override
            public void onDataSuc(List<DeviceBean> arr) {
                // For a null list, refreshList is not called.
                if (arr != null) {
                    leftMenuFragmentView.refreshList(arr);
                }
            }
        });
    }

    public void modifyNickName(final String deviceId, final String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("name", name);
        ApiImpl.getInstance().modifyname(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
                // The view gets back the id and name that were sent, not values from the reply.
                leftMenuFragmentView.onModifyNameSuc(deviceId, name);
            }
        });
    }

}
