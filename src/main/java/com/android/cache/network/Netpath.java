/*
 * NetworkPath with an extra integer type; the type is stored as given and read back through
 * getType.
 */
package com.android.cache.network;

import com.android.cache.NetworkPath;

/**
 * 带类型的网络路径，类型决定下载结果是否存入缓存
 */
public class Netpath extends NetworkPath {
    private final int type;

    public Netpath(String url, long postHash, long extraHash, int type) {
        super(url, postHash, extraHash);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
