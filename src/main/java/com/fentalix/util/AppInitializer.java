/*
 * Loads the setting definitions for an activity by running one XmlConfigLoader; its parser and I/O
 * errors pass straight to the caller.
 */
package com.fentalix.util;

import android.app.Activity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 启动页初始化：载入设置定义，供 onResume 中的 PrefsWriter 保存。
 */
public final class AppInitializer {

	private Activity activity;

	public AppInitializer(Activity activity) {
		this.activity = activity;
	}

	public final void init() throws XmlPullParserException, IOException {
		new XmlConfigLoader(activity).load();
	}
}
