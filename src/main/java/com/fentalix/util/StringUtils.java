package com.fentalix.util;

/**
 * 字符串工具方法。
 */
public final class StringUtils {

	/** 去掉前 n 个字符后的字符串。 */
	public static String dropPrefix(String text, int n) {
		return text.substring(n);
	}
}
