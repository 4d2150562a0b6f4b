package com.fentalix.util;

/**
 * 文本工具方法。
 */
public final class TextUtil {

	/** 将 text 中所有 target 替换为 replacement。 */
	public static String replace(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}
}
