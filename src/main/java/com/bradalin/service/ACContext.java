/*
 * Carries per-request identity and client metadata. The two-argument constructor fills the domain
 * and user id, plus device and app details from Build and DeviceUtil. The three-argument
 * constructor also sets the subdomain and creates a fresh signature through ACHelper, storing its
 * timestamp, timeout, signature and nonce as strings. A context built with the shorter constructor
 * leaves those signature fields null. Most fields have setters, so their values can change after
 * construction.
 */
package com.bradalin.service;

import android.os.Build;

import com.bradalin.common.ACHelper;
import com.bradalin.common.ACSignature;
import com.bradalin.utils.DeviceUtil;

/**
 * AC上下文，由SDK构造，客户端代码不需要关注这个类
 */
public class ACContext {

    private String majorDomain;
    private String subDomain;
    private String userId;
    /**
     * Nothing in this class assigns the trace fields, so their getters return null.
     */
    private String traceId = null;
    private String traceStartTime = null;
    private String timestamp;
    private String timeout;
    private String signature;
    private String nonce;
    private String os;
    private String version;
    private String appName;
    private String deviceId;
    private ACHelper helper;

    /**
     * Boxed, so getMajorDomainId returns null until setMajorDomainId has been called.
     */
    private Long majorDomainId;

    public ACContext(String majorDomain, long userId) {
        this.majorDomain = majorDomain;
        // The user id is kept as text, e.g. 42 becomes "42".
        this.userId = String.valueOf(userId);
        // The OS tag joins a fixed "android:" prefix with the model reported by Build.MODEL.
        this.os = "android:" + Build.MODEL;
        this.version = DeviceUtil.getVersion();
        this.appName = DeviceUtil.getAppName();
        this.deviceId = DeviceUtil.getID();
    }

    public ACContext(String majorDomain, String subDomain, long userId) {
        this(majorDomain, userId);
        this.subDomain = subDomain;
        this.helper = new ACHelper();
        // Each context signs once, at construction. After that the timestamp changes only through
        // setTimestamp, and the nonce and signature stay as generated.
        ACSignature signature = helper.genSignature();
        this.timestamp = String.valueOf(signature.getTimestamp());
        this.timeout = String.valueOf(signature.getTimeout());
        this.signature = signature.getSignature();
        this.nonce = signature.getNonce();
    }

    public Long getMajorDomainId() {
        return majorDomainId;
    }

    public void setMajorDomainId(long majorDomainId) {
        this.majorDomainId = majorDomainId;
    }

    public String getMajorDomain() {
        return majorDomain;
    }

    public void setMajorDomain(String majorDomain) {
        this.majorDomain = majorDomain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceStartTime() {
        return traceStartTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getSignature() {
        return signature;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceID() {
        return deviceId;
    }
}
