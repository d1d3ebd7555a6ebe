/*
 * Groups cache requests that share one network path into a single download job that runs as a
 * Runnable. add and remove keep two merged values under the task's own monitor: the smallest
 * priority among the requests, and the OR of their handle modes, skipping any mode with bit 0x80.
 * run downloads through the parent's configuration, moves some path types into the cache, and
 * records their rows in the content provider. Then, under the parent's write lock, it calls back
 * every request and removes itself from the parent. generateFutureTask wraps the task for
 * execution and reuses a wrapper that is still live.
 */
package com.android.cache.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.cache.AbsConfiguration;
import com.android.cache.ICacheInfo;
import com.android.cache.NetworkPath;
import com.android.cache.db.CacheFiles;
import com.android.cache.db.SQLUtility;
import com.android.cache.network.FileInfo;
import com.android.cache.network.Netpath;
import com.dalvetia.api.CacheResult;
import com.dalvetia.api.RootData;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class Task implements Runnable {

    private final static String LOG_TAG = "Cache.Task"; 

    /**
     * Caps how much waiting time counts toward the priority code, and sets the width of each
     * priority band.
     */
    private final static int MAX_WAIT = 1800000;  // 30分钟

    /**
     * The row key is URL, post_hash, extra_hash and locale, and updateDb passes its arguments in
     * this same order.
     */
    private final static String WHERE = SQLUtility.getSelectionAnd("URL",
            "post_hash", "extra_hash", "locale");

    private NetworkPath mPath;

    private final Context mContext;

    private final CacheControler mParent;

    private final Set<Request> mRequests;

    private CacheFutureTask mFuture;

    private final long createTime;

    /**
     * A smaller value is a stronger priority; 100 is also the value remove falls back to when no
     * requests are left.
     */
    private int mPriority = 100;

    private int mHandleMode = 0;

    Task(Context context, CacheControler parent) {
        mContext = context;
        mParent = parent;
        mRequests = new HashSet<Request>();
        // Uses elapsedRealtime, a monotonic clock, so the waiting time cannot go negative when the
        // wall clock changes.
        createTime = SystemClock.elapsedRealtime();
    }

    int getPriority() {
        return mPriority;
    }
    
    /** 获取缓存优先级代码
     */
    int getPriorityCode() {
        // Waiting time is clamped to 0..MAX_WAIT, so each priority p maps into the band
        // p*MAX_WAIT..(p+1)*MAX_WAIT. For example, priority 2 after 60000 ms gives 3*1800000-60000
        // = 5340000; priority 100 gives at most 181800000, which fits in an int.
        int dur = (int) Math.min(MAX_WAIT, Math.max(0, SystemClock.elapsedRealtime() - createTime));
        return (mPriority + 1) * MAX_WAIT - dur;
    }

    public void add(Request request) {
        if (request == null) {
            return;
        }
        // A request already held is ignored, so its priority and mode are not merged a second
        // time.
        if (mRequests.contains(request)) {
            return;
        }
        int priority = request.params.getPriority();
        synchronized (this) {
            // The path comes from the first request added; later requests do not replace it.
            if (mPath == null) {
                mPath = request.params.getPath();
            }
            if (priority < mPriority) {
                mPriority = priority;
            }
            int handleMode = request.params.getHandleMode();
            // 0x80 marks a handle mode that is not merged into the task
            if ((handleMode & 0x80) == 0) {
                mHandleMode |= handleMode;
            }
            // Links the request back to this task; remove clears the link.
            request.setParent(this);
            mRequests.add(request);
        }
    }

    public Request remove(Request request) {
        if (request == null) {
            return null;
        }
        if (!mRequests.contains(request)) {
            return null;
        }
        
        // Recomputes priority and mode from the remaining requests. For example, with priorities 3
        // and 5, removing the 3 leaves newPriority 5. With no requests left, the priority returns
        // to 100 and the mode to 0.
        synchronized (this) {
            mRequests.remove(request);
            request.setParent(null);
            int priority = mPriority;
            int newPriority = 100;
            int mode = 0;
            Iterator<Request> iter = mRequests.iterator();
            while (iter.hasNext()) {
                Request req = iter.next();
                int p = req.params.getPriority();
                int m = req.params.getHandleMode();
                if ((m & 0x80) == 0) {
                    mode |= m;
                }
                // A remaining request still at the old minimum means the minimum is unchanged; the
                // scan goes on to collect the modes of the rest.
                if (priority == p) {
                    newPriority = p;
                    continue;
                }
                if (p < newPriority) {
                    newPriority = p;
                }
            }
            if (priority != newPriority) {
                mPriority = newPriority;
            }
            if (mode != mHandleMode) {
                mHandleMode = mode;
            }
            
        }
        
        return request;
    }
    
    /**
     * Returns a snapshot array, so callers do not iterate the live set.
     */
    Request[] getRequests() {
        Request[] ret = new Request[mRequests.size()];
        ret = mRequests.toArray(ret);
        return ret;
    }
    
    
    
    public CacheFutureTask getFutureTask() {
        return mFuture;
    }
    
    
    
    /**
     * A new wrapper is made only when none exists or the old one is cancelled or done, which lets
     * the task be scheduled again.
     */
    public CacheFutureTask generateFutureTask() {
        if (mFuture == null || mFuture.isCancelled() || mFuture.isDone()) {
            mFuture = new CacheFutureTask(this);
        }
        return mFuture;
    }
    
    
    /**
     * Looks up the row for this path and the current locale. If there is none, it inserts one with
     * all key columns; otherwise it updates only file_path, handle_mode and expires.
     */
    private void updateDb(File file, ICacheInfo data) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("file_path", file.getAbsolutePath());
        values.put("handle_mode", data.getHandleMode());
        values.put("expires", data.getExpiry());
        Locale locale = mContext.getResources().getConfiguration().locale;
        CacheDBData info = CacheDBData.query(mContext, mPath, locale);
        if (info == null) {
            values.put("URL", mPath.getUrl());
            values.put("locale", locale.toString());
            values.put("post_hash", mPath.getPostHash());
            values.put("extra_hash", mPath.getExtraHash());
            resolver.insert(CacheFiles.getContentUri(mContext), values);
        } else {
            String[] whereArgs = new String[] {
                    mPath.getUrl(),
                    String.valueOf(mPath.getPostHash()),
                    String.valueOf(mPath.getExtraHash()),
                    locale.toString()
            };
            resolver.update(CacheFiles.getContentUri(mContext), values, WHERE, whereArgs);
        }

    }
    
    
    private void callbacks(ICacheInfo data) {
        int serverHandleMode;
        // With no data, the server mode is taken as 128, the 0x80 bit.
        if (data == null) {
            serverHandleMode = 128;
        } else {
            serverHandleMode = data.getHandleMode();
        }
        for (Request request : mRequests) {
            // Each request derives its own mode from the server mode, and bit 2 of that result is
            // passed as loadDataFromServer.
            int clientHandleMode = request.getHandleMode(serverHandleMode);
            boolean loadDataFromServer = (clientHandleMode & 2) != 0;
            request.callback(data, loadDataFromServer);
        }
    }

    @Override
    public void run() {
        AbsConfiguration config = mParent.getConfig();
        
        File file = null;
        FileInfo fileInfo = null;
        Netpath path = null;
        ICacheInfo data = null;
        
        try {
            // Saveable Netpath types are moved into the cache, and moveToCache supplies the file
            // used from then on.
            fileInfo = config.getDownloader().downloadFile(mPath);
            file = fileInfo.getFile();
            if(mPath instanceof Netpath){
                path = (Netpath)mPath;
                if (needSave(path.getType())) {
                    file = config.getFileUtils().moveToCache(file);
                }
            }
            if (file != null && file.exists()) {
                data = config.getCacheInfoGenerator().getCacheInfo(mPath, file);
            }
            // Only non-error data for a saveable Netpath reaches the database.
            if (data != null && !data.isErrorData() && path != null && needSave(path.getType())) {
                updateDb(file, data);
            }
        } catch (RuntimeException e) {
            // The exception is logged and rethrown; the finally block still delivers callbacks, so
            // requests are answered even when the download fails.
            Log.e(LOG_TAG, "Meet error when load cache from network.", e);
            throw e;
        } finally {
            // Callbacks, cleanup and removal from the parent happen while the parent's write lock
            // is held.
            ReentrantReadWriteLock.WriteLock writeLock = mParent.getLocker();
            writeLock.lock();
            try {
                if (data == null) {
                    // When no cache info was built, the callbacks get a RootData around fileInfo,
                    // which is null if the download threw.
                    data = new RootData(fileInfo);
                } else {
                    if (data instanceof RootData) {
                        ((RootData) data).setFileInfo(fileInfo);
                    } else if (data instanceof CacheResult.BinaryResult) {
                        ((CacheResult.BinaryResult) data).setFileInfo(fileInfo);
                    }
                }
                callbacks(data);

                if((path==null || !needSave(path.getType())) && file!=null && file.exists()){
                    // delete the downloaded file that is not kept in the cache
                    file.delete();
                }
                // Detaches this task from the parent before the lock is released.
                mParent.remove(this);
            } finally {
                writeLock.unlock();
            }
            // Error results also drop their file; this runs after the lock is released.
            if((data==null || data.isErrorData()) && file!=null && file.exists()){
                file.delete();
            }
        }
    }

    /**
     * Stays null until the first request is added.
     */
    NetworkPath getPath() {
        return mPath;
    }

    /**
     * Only types 0, 1, 2, 5, 6, 7, 10 and 16 are moved into the cache and recorded; run deletes
     * the downloads of all other types after the callbacks.
     */
    private boolean needSave(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 10:
            case 16:
                return true;
            default:
                return false;
        }
    }

}
