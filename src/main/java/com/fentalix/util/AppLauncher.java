/*
 * One static helper that asks the package manager for a launch intent and hands it to
 * startActivity on the same context.
 */
package com.fentalix.util;

import android.content.Context;
import android.content.Intent;

/**
 * 按包名启动应用。
 */
public final class AppLauncher {

	/** 启动该包的入口 Activity；包不存在或没有入口时什么也不做。 */
	public static void launchPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
