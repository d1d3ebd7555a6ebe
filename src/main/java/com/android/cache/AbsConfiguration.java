/*
 * Abstract configuration that supplies the cache's three pluggable parts: a downloader that turns
 * a NetworkPath into a FileInfo, a mover of downloaded files into the cache directory, and a
 * generator that builds ICacheInfo from a path and its file.
 */
package com.android.cache;

import com.android.cache.network.FileInfo;

import java.io.File;

/**
 * 缓存配置：提供下载器、文件工具和缓存信息生成器
 */
public abstract class AbsConfiguration {

    /**
     * 下载路径对应的文件
     */
    public interface Downloader {
        /**
         * Given one path, returns the downloaded file wrapped in a FileInfo.
         */
        FileInfo downloadFile(NetworkPath path);
    }

    /**
     * 缓存文件操作
     */
    public interface FileUtils {
        /**
         * 把下载的文件移到缓存目录，返回移动后的文件
         */
        File moveToCache(File file);
    }

    /**
     * 由下载的文件生成缓存信息
     */
    public interface CacheInfoGenerator {
        ICacheInfo getCacheInfo(NetworkPath path, File file);
    }

    public abstract Downloader getDownloader();

    public abstract FileUtils getFileUtils();

    public abstract CacheInfoGenerator getCacheInfoGenerator();
}
