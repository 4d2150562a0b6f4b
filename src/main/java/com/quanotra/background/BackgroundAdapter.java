/*
 * Turns BackgroundItem entries into ImageViews. Each getView call decodes the item's asset again
 * and ignores convertView. Every image is stretched with FIT_XY into a fixed 300×500 pixel gallery
 * cell.
 */
package com.quanotra.background;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.util.BitmapLoader;

import java.util.List;

/**
 * GalleryFlow 的 Adapter：每张背景一个 ImageView，布局参数为明确的像素尺寸，
 * GalleryFlow 以它为旋转中心。宽度须远大于 200：画廊间距为 -100，窄了则点中间会点到右边那张，
 * 滑动一格也换不到相邻的一张。
 */
public final class BackgroundAdapter extends BaseAdapter {

	private Context context;
	private List<BackgroundItem> items;

	public BackgroundAdapter(Context context, List<BackgroundItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids stay tied to items only while the list order does not
		// change.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(BitmapLoader.load(context, items.get(position).path));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Explicit pixel sizes, not wrap or match values, so every cell has the same size whatever
		// the image.
		image.setLayoutParams(new Gallery.LayoutParams(300, 500));
		return image;
	}
}
