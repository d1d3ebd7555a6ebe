/*
 * Looks up one row of the cache_files table through the ContentResolver by URL, post hash, extra
 * hash and locale; returns null when the provider gives no cursor or no row matches.
 */
package com.android.cache.internal;

import android.content.Context;
import android.database.Cursor;

import com.android.cache.NetworkPath;
import com.android.cache.db.CacheFiles;
import com.android.cache.db.SQLUtility;

import java.util.Locale;

/**
 * 缓存文件表中的一行
 */
public class CacheDBData {
    private static final String[] PROJECTION = new String[] {
            "file_path", "handle_mode", "expires"
    };
    private static final String WHERE = SQLUtility.getSelectionAnd("URL",
            "post_hash", "extra_hash", "locale");

    /**
     * 按路径和语言查询，没有记录时返回null
     */
    public static CacheDBData query(Context context, NetworkPath path, Locale locale) {
        // The argument order must follow WHERE: URL, post_hash, extra_hash, locale; the hashes go
        // in as decimal strings because selection arguments are strings.
        String[] whereArgs = new String[] {
                path.getUrl(),
                String.valueOf(path.getPostHash()),
                String.valueOf(path.getExtraHash()),
                locale.toString()
        };
        Cursor cursor = context.getContentResolver().query(CacheFiles.getContentUri(context),
                PROJECTION, WHERE, whereArgs, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on both the empty-result path and the found path.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new CacheDBData();
        } finally {
            cursor.close();
        }
    }
}
