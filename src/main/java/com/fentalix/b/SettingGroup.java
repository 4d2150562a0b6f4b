package com.fentalix.b;

import java.util.List;

/**
 * 一组设置项及其标题。
 */
public record SettingGroup(String title, List<SettingItem> items) {
}
