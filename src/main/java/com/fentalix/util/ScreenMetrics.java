/*
 * Static helpers that read the screen size in pixels from the context's display metrics and format
 * the current time with the China locale.
 */
package com.fentalix.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 屏幕尺寸与当前时间文本。
 */
public final class ScreenMetrics {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 按 {@link DateStyle} 中的样式格式化当前时间。
	 */
	public static String format(int style) {
		// Every style other than EMonthDateWeek, unknown values included, falls back to 24-hour
		// time; for example, 8:05 in the evening gives "20:05".
		String pattern = style == DateStyle.EMonthDateWeek ? "M月d日 EEEE" : "HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
