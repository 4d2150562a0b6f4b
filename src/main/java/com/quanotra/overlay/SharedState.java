/*
 * Draws the wallpaper background and chooses each next image from a source set through static
 * fields shared with the settings screen: a cropped or single bitmap, the images in one folder, or
 * the selected built-in assets. Each reload advances the static cursor, which every instance
 * shares, so repeated calls cycle through the list. draw scales the current image to cover the
 * canvas and pans it with the launcher offset.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fentalix.util.BitmapLoader;
import com.quanotra.background.BackgroundItem;
import com.quanotra.background.BackgroundList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 壁纸背景层，以及设置页选出的图片。
 */
public final class SharedState {
	/** 设置页选出的图片（来源 1、2） */
	public static Bitmap selectedBitmap;
	/** 1 裁剪的图片，2 单张图片，3 整个文件夹，4 内置背景 */
	public static int selectionSource = 4;
	/** 下一张要显示的序号 */
	public static int selectedIndex = 0;
	/** 来源 3 的文件夹 */
	public static String selectedDir;

	private Context context;
	private Bitmap bitmap;
	private float xOffset = 0f;
	private Paint paint = new Paint();

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public SharedState(Context context) {
		this.context = context;
		this.paint.setFilterBitmap(true);
		this.reload();
	}

	/**
	 * 载入下一张背景，selectedIndex 前进一张，到头后从 0 开始
	 */
	public final void reload() {
		List<String> names = new ArrayList<String>();
		if (selectionSource == 4) {
			// 内置背景中 "bg_index" 选用的那些
			for (BackgroundItem item : new BackgroundList(this.context).getItems()) {
				if (item.selected) {
					names.add(item.path);
				}
			}
		} else if (selectionSource == 3 && selectedDir != null) {
			String[] files = new File(selectedDir).list();
			if (files != null) {
				// Sorting the names keeps the cycling order stable; only names ending in .jpg,
				// .jpeg or .png, in any letter case, are added.
				Arrays.sort(files);
				for (String f : files) {
					String lower = f.toLowerCase();
					if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
						names.add(selectedDir + "/" + f);
					}
				}
			}
		} else if (selectedBitmap != null) {
			// Sources 1 and 2 use the shared bitmap as it is and leave names empty, so the cursor
			// is not moved.
			this.bitmap = selectedBitmap;
		}
		// When there is nothing to cycle through, the current bitmap stays.
		if (names.isEmpty()) {
			return;
		}
		// Starts again at 0 when the list has shrunk below the cursor, for example after built-in
		// backgrounds were deselected.
		if (selectedIndex >= names.size()) {
			selectedIndex = 0;
		}
		String name = names.get(selectedIndex);
		Bitmap next = selectionSource == 4 ? BitmapLoader.load(this.context, name)
				: BitmapFactory.decodeFile(name);
		// An image that fails to decode keeps the old bitmap but still moves the cursor, so the
		// next reload tries the next name.
		if (next != null) {
			this.bitmap = next;
		}
		// With 3 names and a cursor of 2, the third image is shown and the cursor wraps to 0.
		selectedIndex = (selectedIndex + 1) % names.size();
	}

	/**
	 * 桌面左右滑动时的偏移，0 到 1
	 */
	public final void onOffsetChanged(float xOffset) {
		this.xOffset = xOffset;
	}

	/**
	 * 绘图：图片按比例铺满画布，多出的宽度随桌面偏移移动
	 * 
	 * @param canvas 画布
	 */
	public final void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (this.bitmap == null) {
			return;
		}
		// Takes the larger ratio so the image covers the canvas. A 1000×1000 image on a 480×800
		// canvas gives max(0.48, 0.8) = 0.8, so the image is 800×800 with 320 spare pixels of
		// width; an offset of 0.5 puts left at -160 and top at 0.
		float scale = Math.max((float) canvas.getWidth() / this.bitmap.getWidth(),
				(float) canvas.getHeight() / this.bitmap.getHeight());
		float width = this.bitmap.getWidth() * scale;
		float height = this.bitmap.getHeight() * scale;
		float left = -this.xOffset * (width - canvas.getWidth());
		float top = (canvas.getHeight() - height) / 2;
		canvas.drawBitmap(this.bitmap, null, new RectF(left, top, left + width, top + height),
				this.paint);
	}
}
