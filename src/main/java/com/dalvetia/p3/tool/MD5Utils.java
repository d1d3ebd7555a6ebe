/*
 * Hashes text with MD5 into 32 lower-case hex characters using SHA1Util.toHex; a missing MD5
 * algorithm is rethrown as an unchecked exception.
 */
package com.dalvetia.p3.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/**
	 * MD5 of the UTF-8 text, as lower-case hex.
	 */
	public static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return SHA1Util.toHex(digest.digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
