/*
 * A plain View sized with AbsListView layout parameters, so it can sit in a list or grid cell, and
 * drawn only with the given background resource.
 */
package com.fentalix.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * 应用网格的单元格：给定宽高，以 backgroundRes 为背景。
 */
public class AppIconView extends View {

	public AppIconView(Context context, int position, int width, int height, int backgroundRes) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(width, height));
		setBackgroundResource(backgroundRes);
	}
}
