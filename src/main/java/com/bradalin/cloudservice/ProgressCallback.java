package com.bradalin.cloudservice;

/**
 * 进度回调，只出现在文件管理接口的参数里
 */
public abstract class ProgressCallback {
}
