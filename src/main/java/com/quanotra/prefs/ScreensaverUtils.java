/*
 * Tells whether ScreenSaverService is running by looking for its class name among the running
 * services that ActivityManager reports.
 */
package com.quanotra.prefs;

import android.app.ActivityManager;
import android.content.Context;

import com.quanotra.screensaver.ScreenSaverService;

/**
 * 屏保服务状态查询。
 */
public final class ScreensaverUtils {

	/** ScreenSaverService 是否正在运行。 */
	public static boolean isScreensaverEnabled(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE sets a limit high enough that the list is not cut short.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ScreenSaverService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
