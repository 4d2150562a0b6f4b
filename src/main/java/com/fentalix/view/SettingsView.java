/*
 * Builds a scrolling column from SettingsRegistry.groups once, at construction: a bold header for
 * each group, then one clickable row for each item, showing its title and state. Clicks change the
 * SettingItem objects in place and rewrite only that row, so the chosen values stay in the shared
 * registry items for others to read. Groups loaded later are not shown.
 */
package com.fentalix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentalix.b.SettingGroup;
import com.fentalix.b.SettingItem;
import com.fentalix.b.SettingsRegistry;

/**
 * 设置页：按 {@link SettingsRegistry#groups} 列出每组标题及其设置项。
 * <p>
 * 点击开关项在 1/0 之间切换；点击选择项弹出其选项供挑选。
 */
public class SettingsView extends ScrollView {

	public SettingsView(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(24, 16, 24, 16);
		for (SettingGroup group : SettingsRegistry.groups) {
			TextView title = new TextView(context);
			title.setText(group.title());
			title.setTextSize(20);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setPadding(0, 24, 0, 8);
			content.addView(title);
			for (SettingItem item : group.items()) {
				TextView row = new TextView(context);
				row.setTextSize(18);
				row.setPadding(16, 12, 0, 12);
				row.setOnClickListener(new RowClickListener(item));
				showValue(row, item);
				content.addView(row);
			}
		}
		addView(content);
	}

	private static void showValue(TextView row, SettingItem item) {
		String state;
		// An empty options list marks a switch, which shows "关" for 0 and "开" for any other value;
		// for a choice item with options [A, B], a value of 1 shows "B".
		if (item.options().isEmpty()) {
			state = item.value() == 0 ? "关" : "开";
		} else {
			state = item.options().get(item.value());
		}
		row.setText(item.title() + "：" + state);
	}

	private final class RowClickListener implements View.OnClickListener {

		private final SettingItem item;

		RowClickListener(SettingItem item) {
			this.item = item;
		}

		@Override
		public void onClick(final View view) {
			if (item.options().isEmpty()) {
				// A value of 0 becomes 1, and any other value becomes 0.
				item.setValue(item.value() == 0 ? 1 : 0);
				showValue((TextView) view, item);
				return;
			}
			String[] choices = item.options().toArray(new String[0]);
			// The current value preselects its choice; a tap stores the tapped index, rewrites the
			// row and closes the dialog.
			new AlertDialog.Builder(getContext()).setTitle(item.title())
					.setSingleChoiceItems(choices, item.value(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							item.setValue(which);
							showValue((TextView) view, item);
							dialog.dismiss();
						}
					}).show();
		}
	}
}
