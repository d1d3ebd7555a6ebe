/*
 * Wraps three ApiImpl calls for the device screen. Fetching share requests and confirming a share
 * only log their results. Binding a demo device reports success to the view through bindDemoSuc.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.bean.ShareConfirmBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.callback.SimpleCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.ui.interfaces.IDeviceFramentView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFragmentPresenter extends BasePresenter {

    private static final String TAG = DeviceFragmentPresenter.class.getSimpleName();

    private IDeviceFramentView view;

    public DeviceFragmentPresenter(IDeviceFramentView view) {
        this.view = view;
    }

    /**
     * 获取分享确认列表
     */
    private void getShareConfirmList() {
        // No parameters are passed, so the request is made with a null map.
        ApiImpl.getInstance().SharedConfirmList(TAG, null, new ArrCallBack<ShareConfirmBean>() {
            @Override
            public void onDataSuc(List<ShareConfirmBean> arr) {
                LogTool.d(TAG, "onDataSuc", "List<ShareConfirmBean>" + arr);
            }
        });
    }

    /**
     * 确定分享
     */
    private void confirmShare(ShareConfirmBean shareConfirmBean, int operation) {
        // operation is sent as its decimal string next to the share's device and user ids.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", shareConfirmBean.getDeviceId());
        map.put("userId", shareConfirmBean.getUserId());
        map.put("operation", operation + "");
        ApiImpl.getInstance().SharedConfirm(TAG, map, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
                LogTool.d(TAG, "onDataSuc", "data" + data);
            }
        });
    }

    public void bindDemo() {
        // The reply text is not read; any success callback counts as a bound demo.
        ApiImpl.getInstance().bindDemo(TAG, null, new SimpleCallBack() {
            @Override
            public void onDataSuc(String data) {
                view.bindDemoSuc();
            }
        });
    }
}
