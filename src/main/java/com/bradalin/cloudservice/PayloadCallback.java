package com.bradalin.cloudservice;

import com.bradalin.service.ACException;

/**
 * 带结果的回调
 *
 * @param <T> 结果类型
 */
public abstract class PayloadCallback<T> {

    /**
     * 成功
     *
     * @param result 结果
     */
    public abstract void success(T result);

    /**
     * 失败
     *
     * @param e 错误
     */
    public abstract void error(ACException e);
}
