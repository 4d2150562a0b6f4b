package com.fentalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanotra.MZDLDYH9.R;
import com.fentalix.view.AppIconView;

import java.util.List;

/**
 * 应用图标列表的 Adapter。
 * <p>
 * 向 {@link AppIconView} 传入位置、单元格宽度、高度、背景资源等参数。
 */
public final class AppGridAdapter extends BaseAdapter {

	/** 应用上下文，用于创建 AppIconView */
	private Context context;

	/** 应用列表数据项 */
	private List items;

	/** 单元格宽度 */
	private int itemWidth;

	/** 单元格高度 */
	private int itemHeight;

	/** 单元格背景资源 ID */
	private int cornerBackground;

	/**
	 * 构造 AppGridAdapter。
	 *
	 * @param appContext 应用上下文
	 * @param items      应用列表数据
	 */
	public AppGridAdapter(Context appContext, List items) {
		context = appContext;
		this.items = items;
		// A fixed 80x60 cell, passed to AppIconView as given.
		itemWidth = 80;
		itemHeight = 60;
		// 单元格圆角背景
		cornerBackground = R.drawable.app_list_corner_bg;
	}

	/** @return 列表项总数 */
	@Override
	public final int getCount() {
		// items must be non-null. Only its size is read; each cell receives its position, not the
		// item.
		return items.size();
	}

	/** 本 Adapter 不返回单项数据。 */
	@Override
	public final Object getItem(int position) {
		// This is null for every position, so callers cannot get data back through the adapter.
		return null;
	}

	/** @return position 作为稳定 ID */
	@Override
	public final long getItemId(int position) {
		// The position is the ID, so IDs change if the list is reordered.
		return position;
	}

	/**
	 * 创建单元格视图，将位置、宽、高、背景资源传递给 {@link AppIconView}。
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return new AppIconView(context, position, itemWidth, itemHeight, cornerBackground);
	}
}
