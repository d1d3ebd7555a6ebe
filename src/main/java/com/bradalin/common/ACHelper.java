/*
 * Builds the authentication data attached to requests. genSignature takes the current time in
 * seconds, the configured AUTH_TIMEOUT and a fresh 16-character random nonce. It has ACSigner turn
 * them into a string to sign and then sign it, and bundles all four values into an ACSignature.
 */
package com.bradalin.common;

import com.bradalin.utils.LogUtil;

import java.security.SecureRandom;
import java.util.Random;

/**
 * SDK助手类
 */
public class ACHelper {
    private static final String TAG = "ACHelper";
    /**
     * 认证使用的随机字符集
     */
    private static String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * SecureRandom supplies the nonce characters; each helper instance owns its own generator.
     */
    private Random random = new SecureRandom();

    /**
     * 生成身份标识
     *
     * @return 授权验证对象
     */
    public ACSignature genSignature() {
        // Whole seconds since the epoch; integer division drops the milliseconds, e.g. 12345678 ms
        // becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;

        LogUtil.d(TAG, timestamp + "");

        long timeout = ACConfiguration.AUTH_TIMEOUT;
        String nonce = genNonce(timestamp, 16);

        String stringToSign = ACSigner.genSignString(timestamp, timeout, nonce);
        LogUtil.d(TAG, "stringToSign:" + stringToSign);

        String signature = ACSigner.genSignature(stringToSign);
        LogUtil.d(TAG, "signature:" + signature);

        return new ACSignature(timestamp, timeout, signature, nonce);
    }

    /**
     * 生成随机数
     *
     * @param seed 时间戳
     * @param size 随机数长度
     * @return 随机数
     */
    private String genNonce(long seed, int size) {
        // Draws each of the size characters independently from the 62-character base, so a
        // 16-character nonce has 62^16 possible values.
        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }

        return sb.toString();
    }

}
