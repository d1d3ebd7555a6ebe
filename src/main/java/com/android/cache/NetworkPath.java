/*
 * Immutable key of one cache entry: a URL plus hashes of the post data and of extra data;
 * CacheDBData matches all three, together with the locale, when it queries.
 */
package com.android.cache;

/**
 * 网络请求路径：URL加上post数据和附加数据的哈希，三者一起确定一条缓存
 */
public class NetworkPath {
    private final String url;
    private final long postHash;
    private final long extraHash;

    public NetworkPath(String url, long postHash, long extraHash) {
        this.url = url;
        this.postHash = postHash;
        this.extraHash = extraHash;
    }

    public String getUrl() {
        return url;
    }

    public long getPostHash() {
        return postHash;
    }

    public long getExtraHash() {
        return extraHash;
    }
}
