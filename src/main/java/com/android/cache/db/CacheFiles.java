/*
 * Builds the content Uri through which the cache file table is reached, from the package of the
 * context passed in.
 */
package com.android.cache.db;

import android.content.Context;
import android.net.Uri;

/**
 * 缓存文件表(ContentProvider)，列：URL、locale、post_hash、extra_hash、file_path、handle_mode、expires
 */
public class CacheFiles {
    private static final String TABLE = "cache_files";

    /**
     * 表的Uri，authority为 "<包名>.cache"
     */
    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".cache/" + TABLE);
    }
}
