package com.fentalix.util;

/**
 * {@link ScreenMetrics#format(int)} 的时间样式。
 */
public final class DateStyle {

	/** 时:分，如 08:05 */
	public static final int EHourMinute = 0;

	/** 月、日、星期，如 12月16日 星期三 */
	public static final int EMonthDateWeek = 1;
}
