package com.android.cache;

/**
 * 缓存加载的结果信息
 */
public interface ICacheInfo {

    /**
     * 处理方式(位标志)
     */
    int getHandleMode();

    /**
     * 过期时间
     */
    long getExpiry();

    /**
     * 是否为错误数据(错误数据不写入缓存)
     */
    boolean isErrorData();
}
