/*
 * Clock strings made by ScreenMetrics.format, for example "08:05" for the time and "12月16日 星期三"
 * for the date.
 */
package com.quanotra.clock;

import com.fentalix.util.DateStyle;
import com.fentalix.util.ScreenMetrics;

/**
 * 屏保页显示的时间和日期文字。
 */
public final class ClockText {

	public static String getTime() {
		return ScreenMetrics.format(DateStyle.EHourMinute);
	}

	public static String getDate() {
		return ScreenMetrics.format(DateStyle.EMonthDateWeek);
	}
}
