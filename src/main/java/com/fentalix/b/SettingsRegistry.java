/*
 * One static list of setting groups, which XmlConfigLoader replaces whole on each load.
 */
package com.fentalix.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置注册表：由 XmlConfigLoader 填充，PrefsWriter 按位置读取。
 */
public final class SettingsRegistry {

	public static List<SettingGroup> groups = new ArrayList<SettingGroup>();
}
