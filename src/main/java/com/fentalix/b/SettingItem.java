/*
 * Holds one setting's title, preference key and option labels, which are fixed at construction,
 * and its current value, which is the only part setValue can change.
 */
package com.fentalix.b;

import java.util.List;

/**
 * 一个设置项：开关项取值 1/0，选择项取值为 options 中的序号。
 */
public final class SettingItem {

	private final String title;
	private final String key;
	private final List<String> options;
	private int value;

	public SettingItem(String title, String key, List<String> options, int value) {
		this.title = title;
		this.key = key;
		this.options = options;
		this.value = value;
	}

	public String title() {
		return title;
	}

	public String key() {
		return key;
	}

	/** 选择项的选项文字；开关项为空列表。 */
	public List<String> options() {
		return options;
	}

	public int value() {
		return value;
	}

	/**
	 * Stores the value exactly as given; SettingsView keeps it at 0/1 or at an index within
	 * options.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
