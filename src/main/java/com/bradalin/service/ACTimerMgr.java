package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

import java.util.List;

/**
 * 定时任务管理
 */
public interface ACTimerMgr {
    /**
     * 添加定时任务
     * @param opType 任务类型
     * @param devId 设备id
     * @param name 任务名称
     * @param startTime 定时任务的开始时间
     * @param endTime 定时任务的结束时间
     * @param repeat 周期定时循环表达式
     * @param message 定时任务要执行的message
     * @param callback 添加结果回调
     */
    void addTask(ACTimerTask.OP_TYPE opType, long devId, String name, String startTime, String endTime, String repeat, ACDeviceMsg message, PayloadCallback<ACTimerTask> callback);

    /**
     * 修改定时任务
     * @param devId 设备id
     * @param taskId    定时任务id（调用{@link #listTasks(long, PayloadCallback)}接口可获得该列表）
     * @param name      任务名称
     * @param startTime 定时任务的开始时间
     * @param endTime   定时任务的结束时间
     * @param repeat    周期定时循环表达式
     * @param message   定时任务要执行的message
     * @param callback  修改结果回调
     */
    void modifyTask(long devId, long taskId, String name, String startTime, String endTime, String repeat, ACDeviceMsg message, VoidCallback callback);

    /**
     * 删除定时任务
     * @param devId 设备id
     * @param taskId 定时任务id（调用{@link #listTasks(long, PayloadCallback)}接口可获得该列表）
     * @param callback 删除结果回调
     */
    void deleteTask(long devId, long taskId, VoidCallback callback);

    /**
     * 打开定时任务
     * @param devId 设备id
     * @param taskId 定时任务id（调用{@link #listTasks(long, PayloadCallback)}接口可获得该列表）
     * @param callback 打开结果回调
     */
    void openTask(long devId, long taskId, VoidCallback callback);

    /**
     * 关闭定时任务
     * @param devId 设备id
     * @param taskId 定时任务id（调用{@link #listTasks(long, PayloadCallback)}接口可获得该列表）
     * @param callback 关闭结果回调
     */
    void closeTask(long devId, long taskId, VoidCallback callback);

    /**
     * 列出定时任务列表
     * @param devId 设备id
     * @param callback 定时任务列表回调或者错误回调
     */
    void listTasks(long devId, PayloadCallback<List<ACTimerTask>> callback);

}
