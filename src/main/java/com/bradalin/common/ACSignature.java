/*
 * Plain holder of the four values that authorise a request: timestamp, timeout, signature and
 * nonce; ACSigner joins the other three into the string that becomes the signature.
 */
package com.bradalin.common;

/**
 * 授权验证对象：时间戳、超时、签名和随机数
 */
public class ACSignature {
    private long timestamp;
    private long timeout;
    private String signature;
    private String nonce;

    public ACSignature(long timestamp, long timeout, String signature, String nonce) {
        this.timestamp = timestamp;
        this.timeout = timeout;
        this.signature = signature;
        this.nonce = nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getSignature() {
        return signature;
    }

    public String getNonce() {
        return nonce;
    }
}
