/*
 * Wraps a Task, run as a Runnable, in a FutureTask whose get() always returns null.
 */
package com.android.cache.internal;

import java.util.concurrent.FutureTask;

/**
 * 执行一个缓存任务的Future
 */
public class CacheFutureTask extends FutureTask<Object> {

    public CacheFutureTask(Task task) {
        super(task, null);
    }
}
