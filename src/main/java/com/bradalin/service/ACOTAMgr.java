package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

/**
 * <p>
 *     OTA管理主要管理OTA升级相关的操作，包括检查是否有新的固件版本以及确认执行升级
 * </p>
 */
public interface ACOTAMgr {

    /**
     * 查询新版本固件
     * @param deviceId 设备id
     * @param otaMode ota升级方式
     * @param callback 查询结果回调
     */
    void checkUpdate(String deviceId, long otaMode, PayloadCallback<ACOTAUpgradeInfo> callback);

    /**
     * 查询蓝牙设备新版本固件
     * @param deviceId 设备id
     * @param acotaCheckInfo ota检查信息
     * @param callback 查询结果回调
     */
    void checkBluetoothUpdate(String deviceId, ACOTACheckInfo acotaCheckInfo, PayloadCallback<ACOTAUpgradeInfo> callback);



    /**
     * 确定升级设备
     * @param deviceId 设备id
     * @param otaMode ota升级方式
     * @param version 需升级的版本
     * @param callback 回调
     */
    void confirmUpdate(String deviceId, long otaMode, String version, VoidCallback callback);

}
