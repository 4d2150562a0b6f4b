/*
 * Keeps one list and refills it in place on each loadItems call, so a list taken earlier from
 * getItems shows the new contents.
 */
package com.quanotra.background;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * assets/bgs 下的内置背景，按 assets 列出的顺序，每张一项。
 * <p>
 * 选用状态取自 "user_pref" 的 "bg_index"（如 "1_0_1_"），没有记录的一律选用。
 */
public final class BackgroundList {

	private Context context;
	private List<BackgroundItem> items = new ArrayList<BackgroundItem>();

	public BackgroundList(Context context) {
		this.context = context;
		loadItems();
	}

	public final List<BackgroundItem> getItems() {
		return items;
	}

	/** 重新读取背景和选用状态，返回与 getItems() 相同的列表。 */
	public final List<BackgroundItem> loadItems() {
		items.clear();
		String index = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("bg_index", "");
		String[] flags = index.split("_");
		try {
			String[] names = context.getAssets().list("bgs");
			for (int i = 0; i < names.length; i++) {
				// Flags match assets by index, and only an explicit "0" deselects. For example,
				// with "1_0_" and three files, split gives ["1","0"], so the first and third files
				// are selected.
				boolean selected = i >= flags.length || !"0".equals(flags[i]);
				items.add(new BackgroundItem("bgs/" + names[i], selected));
			}
		} catch (IOException e) {
			// If the assets cannot be listed, the list stays empty.
			e.printStackTrace();
		}
		return items;
	}
}
