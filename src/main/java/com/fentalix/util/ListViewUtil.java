package com.fentalix.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 相关工具方法。
 * <p>
 * 在 ListView 的 adapter 就绪后测量各子项实际高度，
 * 加上分隔线高度后设置为 layoutParams.height。
 */
public final class ListViewUtil {

	/**
	 * 计算并设置 ListView 的高度为所有子项高度与分隔线高度之和。
	 * 若 ListView 没有 adapter 则不做处理。
	 *
	 * @param listView 目标 ListView
	 */
	public static void fitHeightToContent(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View itemView = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each item reports its natural
			// height.
			itemView.measure(0, 0);
			totalHeight += itemView.getMeasuredHeight();
		}
		// The ListView must already have layout params, as it does once it is in a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There are count - 1 dividers between count items, and none without items. Example: 3
		// items of 50 with a 2-pixel divider give 154.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}
}
