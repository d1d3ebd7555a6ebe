/*
 * Holds the configuration, a set of running Tasks and a read-write lock for them; only the lock's
 * write half is handed out, and remove takes a finished task out of the set.
 */
package com.android.cache.internal;

import com.android.cache.AbsConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存控制器：持有配置、进行中的任务和保护它们的读写锁
 */
public class CacheControler {
    private final AbsConfiguration mConfig;
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private final Set<Task> mTasks = new HashSet<Task>();

    public CacheControler(AbsConfiguration config) {
        mConfig = config;
    }

    public AbsConfiguration getConfig() {
        return mConfig;
    }

    public ReentrantReadWriteLock.WriteLock getLocker() {
        return mLock.writeLock();
    }

    /**
     * 任务结束后移出
     */
    public void remove(Task task) {
        // HashSet is not thread-safe, so when tasks finish on several threads, callers of remove
        // need to hold the lock from getLocker().
        mTasks.remove(task);
    }
}
