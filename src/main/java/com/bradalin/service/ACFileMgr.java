package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.ProgressCallback;
import com.bradalin.cloudservice.VoidCallback;

import java.io.File;

/**
 * 文件管理
 */
public interface ACFileMgr {

    /**
     * 上传文件
     *
     * @param file             文件信息
     * @param progressCallback 进度回调
     * @param callback         结果回调
     */
    void uploadFile(ACFileInfo file, ProgressCallback progressCallback, VoidCallback callback);

    /**
     * 取消上传
     *
     * @param file 文件信息
     */
    void cancelUpload(ACFileInfo file);

    /**
     * 获取下载地址
     *
     * @param file     文件信息
     * @param expire   下载预期时间
     * @param callback 结果回调
     */
    void getDownloadUrl(ACFileInfo file, long expire, PayloadCallback<String> callback);

    /**
     * 下载文件
     *
     * @param url              下载地址
     * @param progressCallback 进度回调
     * @param callback         结果回调
     */
    void downloadFile(String url, ProgressCallback progressCallback, PayloadCallback<byte[]> callback);

    /**
     * 下载到本地的文件系统
     *
     * @param file             本地文件
     * @param url              下载地址
     * @param progressCallback 进度回调
     * @param callback         结果回调
     */
    void downloadFile(File file, String url, ProgressCallback progressCallback, VoidCallback callback);

    /**
     * 取消下载
     *
     * @param url 下载地址
     */
    void cancelDownload(String url);

}
