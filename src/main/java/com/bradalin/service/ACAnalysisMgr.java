package com.bradalin.service;

import com.bradalin.cloudservice.VoidCallback;

/**
 * 首页分析
 */
public interface ACAnalysisMgr {
    /**
     * 录入自定义手机控制事件
     *
     * @param name     事件名称
     * @param callback 回调
     */
    void writeAppEvent(String name, VoidCallback callback);

    /**
     * 录入自定义设备控制事件
     *
     * @param deviceId 设备ID
     * @param name     事件名称
     * @param callback 回调
     */
    void writeControlEvent(long deviceId, String name, VoidCallback callback);
}
