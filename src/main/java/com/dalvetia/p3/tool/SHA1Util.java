/*
 * Hashes text with SHA-1 into 40 lower-case hex characters; its package-private toHex also serves
 * MD5Utils.
 */
package com.dalvetia.p3.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {

	/**
	 * SHA-1 of the UTF-8 text, as lower-case hex.
	 */
	public static String encode(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			return toHex(digest.digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The 0xff mask maps a byte to 0..255, so -1 prints as ff rather than a sign-extended
			// value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
