package com.bradalin.cloudservice;

/**
 * 无结果的回调，只出现在管理接口的参数里
 */
public abstract class VoidCallback {
}
