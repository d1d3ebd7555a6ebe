package com.dalvetia.p3.tool;

public class StringUtil {

	/**
	 * Null or no characters.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
