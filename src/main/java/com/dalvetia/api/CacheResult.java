/*
 * Holds ICacheInfo result types; BinaryResult keeps the handle mode and expiry given to its
 * constructor, plus a FileInfo set later, and always reports non-error data, so it is never kept
 * out of the cache as error data.
 */
package com.dalvetia.api;

import com.android.cache.ICacheInfo;
import com.android.cache.network.FileInfo;

/**
 * 缓存结果的类型
 */
public class CacheResult {

    /**
     * 内容就是下载的文件本身的结果
     */
    public static class BinaryResult implements ICacheInfo {
        private final int handleMode;
        private final long expiry;
        /**
         * Not final: it stays null until setFileInfo fills it after construction.
         */
        private FileInfo fileInfo;

        public BinaryResult(int handleMode, long expiry) {
            this.handleMode = handleMode;
            this.expiry = expiry;
        }

        @Override
        public int getHandleMode() {
            return handleMode;
        }

        @Override
        public long getExpiry() {
            return expiry;
        }

        /**
         * 由已下载的文件生成，不是错误数据
         */
        @Override
        public boolean isErrorData() {
            return false;
        }

        public void setFileInfo(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }
    }
}
