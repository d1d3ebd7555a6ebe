package com.bradalin.service;

/**
 * 定时任务，只出现在定时任务管理接口的方法签名里
 */
public class ACTimerTask {

    /**
     * 任务类型
     */
    public enum OP_TYPE {
    }
}
