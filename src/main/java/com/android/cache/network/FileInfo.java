/*
 * Holds the file that a Downloader produced; BinaryResult and RootData keep it as their download
 * info.
 */
package com.android.cache.network;

import java.io.File;

/**
 * 下载结果：下载到的文件
 */
public class FileInfo {
    private final File file;

    public FileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
