/*
 * ICacheInfo that carries only download info: the handle mode is fixed at 0x80, the expiry is 0,
 * and it counts as error data exactly while fileInfo is null.
 */
package com.dalvetia.api;

import com.android.cache.ICacheInfo;
import com.android.cache.network.FileInfo;

/**
 * 没有生成缓存信息时交给请求的结果，只带下载信息；下载失败时下载信息为null，即错误数据
 */
public class RootData implements ICacheInfo {
    /**
     * 无结果的处理方式，与Task对无结果的处理相同
     */
    private static final int NO_RESULT_MODE = 0x80;

    /**
     * Mutable: setFileInfo can turn an error result into a normal one, or back again by passing
     * null.
     */
    private FileInfo fileInfo;

    public RootData(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int getHandleMode() {
        return NO_RESULT_MODE;
    }

    /**
     * 不缓存，没有过期时间
     */
    @Override
    public long getExpiry() {
        return 0;
    }

    @Override
    public boolean isErrorData() {
        return fileInfo == null;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
