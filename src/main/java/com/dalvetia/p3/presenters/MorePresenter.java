/*
 * Handles device actions for an `IMorView`: unbinding, renaming and relocating devices.
 * `deleteDevice` chooses by device type. An owned device is unbound by sending a cloud-service
 * message built with the credentials that `LoginPresenter` saved. A shared device is removed with
 * a REST call. Each action reports to the view only on success.
 */
package com.dalvetia.p3.presenters;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.IMorView;

import java.util.HashMap;
import java.util.Map;

public class MorePresenter extends BasePresenter {

    private static final String UDS_METHOD = "deviceunbind";

    private static final String TAG = MorePresenter.class.getSimpleName();
    /**
     * Device type codes read from `DeviceBean.getDtype`; any other value makes `deleteDevice` do
     * nothing.
     */
    private static final int SELF_DEVICE = 0;
    private static final int SHARED_DEVICE = 1;
    private IMorView view;


    public MorePresenter(IMorView view) {
        this.view = view;
    }

    public void deleteDevice(final DeviceBean device) {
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
     * Builds an `operation` message with the unbind method and the physical and logical device
     * ids. It also carries the user id and token read from the user-info preferences. A missing
     * `acuserId` falls back to "-1" and is sent as -1. A stored value that is not a valid int
     * makes `parseInt` throw before anything is sent.
     */
    private void deleteSelfDevice(final DeviceBean device) {

        ACMsg req = new ACMsg();
        req.setName("operation");
        req.put("method", UDS_METHOD);
        req.put("physicalDeviceId", device.getPhysicalDeviceId());
        req.put("acuserId", Integer.parseInt(UserInfoTool.getUserInfoSP().getString("acuserId", "-1")));
        req.put("token", UserInfoTool.getUserInfoSP().getString("token", ""));
        // `deviceId` is turned into text and parsed back so it is sent as an int.
        req.put("deviceId", Integer.parseInt(device.getDeviceId() + ""));
        LogTool.d(TAG, "bindDevice", "req" + req);
        // On success the view gets the device id as a string; on error the code is only logged, so
        // the view is not told of the failure.
        AC.sendToService("p3", "p3Service", 1, req,
                new PayloadCallback<ACMsg>() {
                    @Override
                    public void success(ACMsg msg) {
                        LogTool.d(TAG, "sendToService", "ACMsg:" + msg);
                        view.onUnbindSuc(device.getDeviceId() + "");
                    }

                    @Override
                    public void error(ACException e) {
                        LogTool.d(TAG, "sendToService", "ACException:" + e.getErrorCode());

                    }

                }

        );


    }

    /**
     * A shared device is removed by device id and the sharing user's id, both sent as strings.
     */
    private void deleteSharedDevice(final DeviceBean device) {

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", device.getDeviceId() + "");
        map.put("userId", device.getUserId() + "");
        ApiImpl.getInstance().UnShared(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String obj) {
                view.onUnbindSuc(device.getDeviceId() + "");
            }
        });
    }


    /**
     * The view receives the same name and id that were sent, and only after the server accepts
     * them.
     */
    public void modifyNickName(final String deviceId, final String name) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("name", name);
        ApiImpl.getInstance().modifyname(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String obj) {
                view.onModifyNameSuc(name, deviceId);

            }
        });
    }

    /**
     * Only the id and coordinates are sent; `address` is never sent to the server and is used only
     * to update the view on success.
     */
    public void moidfyLoactionInfo(final String address, final String deviceId, String lat, String lng) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("lat", lat);
        map.put("lng", lng);
        ApiImpl.getInstance().relocate(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
//                更新界面
                view.setLoactionInfo(address);
                view.onRelocateSuc(address, deviceId);
            }
        });
    }
}
