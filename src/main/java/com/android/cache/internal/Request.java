/*
 * One caller's cache request: Params carry the path, a priority and the wanted handle-mode bits;
 * setParent attaches or detaches the owning Task; the abstract callback receives the result,
 * flagged by whether it came from the server.
 */
package com.android.cache.internal;

import com.android.cache.ICacheInfo;
import com.android.cache.NetworkPath;

/**
 * 一次缓存请求；同一路径的请求由一个Task合并执行，结果通过callback交回
 */
public abstract class Request {

    /**
     * 请求参数：路径、优先级(数字越小越优先)、处理方式
     */
    public static class Params {
        private final NetworkPath path;
        private final int priority;
        private final int handleMode;

        public Params(NetworkPath path, int priority, int handleMode) {
            this.path = path;
            this.priority = priority;
            this.handleMode = handleMode;
        }

        public NetworkPath getPath() {
            return path;
        }

        public int getPriority() {
            return priority;
        }

        public int getHandleMode() {
            return handleMode;
        }
    }

    public final Params params;

    private Task mParent;

    public Request(Params params) {
        this.params = params;
    }

    /**
     * 所属的任务，移出任务时为null
     */
    public void setParent(Task task) {
        // Pass null when the request is taken out of its task.
        mParent = task;
    }

    /**
     * 本请求的处理方式中服务端结果也允许的部分
     */
    public int getHandleMode(int serverHandleMode) {
        // A bitwise AND keeps only the modes both sides allow; for example, request 0b0110 with
        // server 0b0011 gives 0b0010.
        return params.getHandleMode() & serverHandleMode;
    }

    /**
     * 交回结果
     *
     * @param data           结果
     * @param loadFromServer 是否来自服务端
     */
    public abstract void callback(ICacheInfo data, boolean loadFromServer);
}
