/*
 * Loads history for one device: AQI entries, weather history and sensor data points each come from
 * their own ApiImpl call. Each goes straight to the matching load method of IDeviceSensorDataView.
 * Every request is keyed by deviceId, and the sensor query also carries a time window.
 */
package com.dalvetia.p3.presenters;

import android.util.Log;

import com.dalvetia.p3.bean.AqiBean;
import com.dalvetia.p3.bean.HistoryBean;
import com.dalvetia.p3.bean.SensorDataBean;
import com.dalvetia.p3.net.callback.ArrCallBack;
import com.dalvetia.p3.net.data.ApiImpl;
import com.dalvetia.p3.ui.interfaces.IDeviceSensorDataView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSensorDataPresenter extends BasePresenter {
    /**
     * 86400000 is 24 * 60 * 60 * 1000, which still fits in an int.
     */
    private static final int HOUR_24 = 86400000;
    private static final int ONE_MINUTE = 60000;
    private static final String TAG = DeviceSensorDataPresenter.class.getSimpleName();
    private IDeviceSensorDataView view;

    public DeviceSensorDataPresenter(IDeviceSensorDataView view) {
        this.view = view;
    }

    /**
     * 获取某个设备的AQI历史数据
     *
     * @param deviceId
     */
    public void getAQIList(String deviceId) {
        Map<String, String> map = new HashMap<String, String>();
        Log.e("deviceid的值==", deviceId + "asdfaltrgagok");
        map.put("deviceId", deviceId);
        ApiImpl.getInstance().aqilist(TAG, map, new ArrCallBack<AqiBean>() {
            @Override
            public void onDataSuc(List<AqiBean> arr) {
                view.loadAqiData(arr);
            }
        });
    }

    public void getWeatherData(String deviceId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        Log.e("deviceId的值？？", deviceId);
        ApiImpl.getInstance().wealist(TAG, map, new ArrCallBack<HistoryBean>() {
            @Override
            public void onDataSuc(List<HistoryBean> arr) {
                view.loadHistoryData(arr);
            }
        });
    }

    /**
     * 获取历史数据点
     *
     * @param deviceId
     * @param sensorId
     */
    public void getSensorData(String deviceId, String sensorId, String acuserId) {
        // Integer division drops the seconds, so the window ends on a whole minute. For example,
        // 1000030500 becomes 1000020000, and startTime is then 86400000 earlier, 913620000.
        long endTime = System.currentTimeMillis() / ONE_MINUTE * ONE_MINUTE;
        long startTime = endTime - HOUR_24;
        getSensorData(deviceId, sensorId, startTime, endTime);
    }

    /**
     * 获取历史数据点
     *
     * @param deviceId
     * @param sensorId
     * @param startTime
     * @param endTime
     */
    public void getSensorData(String deviceId, String sensorId, long startTime, long endTime) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("sensorId", sensorId);
        // Both bounds are sent as decimal strings; the overload above supplies them in
        // System.currentTimeMillis units.
        map.put("startTime", startTime + "");
        map.put("endTime", endTime + "");
        ApiImpl.getInstance().queryHistoryData(TAG, map, new ArrCallBack<SensorDataBean>() {
            @Override
            public void onDataSuc(List<SensorDataBean> arr) {
                view.loadSensorData(arr);
            }
        });
    }
}
