/*
 * Signs requests with HMAC-SHA1 keyed by the token saved in SharedPreferences under
 * ACConfiguration.KEY_TOKEN; genSignature reads AC.context, so AC.init must run first.
 */
package com.bradalin.common;

import com.bradalin.cloudservice.AC;
import com.bradalin.utils.PreferencesUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具：HMAC-SHA1，密钥为登录后保存的token
 */
public class ACSigner {
    private static final String ALGORITHM = "HmacSHA1";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 待签名字符串：时间戳、超时、随机数依次相连
     */
    public static String genSignString(long timestamp, long timeout, String nonce) {
        // Concatenation with no separators: timestamp 1000, timeout 60 and nonce "ab" give
        // "100060ab".
        return String.valueOf(timestamp) + String.valueOf(timeout) + nonce;
    }

    /**
     * 签名：以保存的token为密钥对待签名字符串做HMAC-SHA1，结果为小写十六进制
     */
    public static String genSignature(String stringToSign) {
        // The token is read again on every call, so a newly saved token takes effect on the next
        // signature.
        String token = PreferencesUtils.getString(AC.context, ACConfiguration.KEY_TOKEN, "");
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(token.getBytes(UTF8), ALGORITHM));
            byte[] digest = mac.doFinal(stringToSign.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 so that %02x gives two digits, for
                // example byte -1 gives "ff"; the 20-byte SHA-1 digest becomes 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
