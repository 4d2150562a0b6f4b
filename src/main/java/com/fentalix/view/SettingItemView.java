/*
 * A padded row on a translucent white background that holds one 20sp TextView, whose text is taken
 * from a string resource.
 */
package com.fentalix.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 启动页的一行设置项：浅色底上的一个标题，标题 TextView 的 id 为 0。
 */
public class SettingItemView extends LinearLayout {

	public SettingItemView(Context context, int idRes, int titleRes) {
		super(context);
		setPadding(24, 20, 24, 20);
		setBackgroundColor(0xDDFFFFFF);
		TextView title = new TextView(context);
		title.setId(0);
		title.setTextSize(20);
		title.setText(titleRes);
		addView(title);
	}
}
