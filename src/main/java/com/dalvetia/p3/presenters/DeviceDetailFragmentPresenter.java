/*
 * Requests the detail record of one device and hands the parsed DeviceDatailBean to the view; only
 * the success callback is overridden, so nothing reaches the view on failure from here.
 */
package com.dalvetia.p3.presenters;

import com.dalvetia.p3.bean.DeviceBean;
import com.dalvetia.p3.bean.DeviceDatailBean;
import com.dalvetia.p3.net.callback.ObjCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.ui.interfaces.IDeviceDetailFrgmentView;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailFragmentPresenter extends BasePresenter {

    private final static int DAY = 1;
    private final static int NIGHT = 2;

    private static final String TAG = DeviceDetailFragmentPresenter.class.getSimpleName();

    private IDeviceDetailFrgmentView detailFrgmentView;

    public DeviceDetailFragmentPresenter(IDeviceDetailFrgmentView detailFrgmentView) {
        this.detailFrgmentView = detailFrgmentView;
    }

    /**
     * The query carries the device id, its dtype and the fixed day value DAY (1), each turned into
     * a string by concatenation.
     */
    public void loadDeviceDatail(DeviceBean deviceBean) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceBean.getDeviceId() + "");
        map.put("day", DAY + "");
        map.put("dtype", deviceBean.getDtype() + "");
        ApiImpl.getInstance().deviceDetail(TAG, map, new ObjCallBack<DeviceDatailBean>() {
            @Override
            public void onDataSuc(DeviceDatailBean datailBean) {
                detailFrgmentView.loadView(datailBean);
            }
        });
    }
}
