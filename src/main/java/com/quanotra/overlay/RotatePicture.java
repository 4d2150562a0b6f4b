/*
 * Plays looping bitmap animations over a canvas, grouped into sets whose sizes come from
 * FrameTable.groupSizes. reload reads visibility, lock and position from the "user_pref"
 * preferences and loads every frame into a group-by-frame table. draw is called once per render
 * pass and steps both a per-group hold counter and a per-frame tick counter. onTouch, when live
 * and locked, lets a press switch to the next group, a drag recentre the picture, and a release
 * store the position under the same keys reload reads.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.quanotra.MZDLDYH9.R;
import com.quanotra.model.FrameTable;
import com.quanotra.contract.SaverHost;

/**
 * 轮换组图动画
 */
public final class RotatePicture {
	private Context context;
	private SaverHost callback;
	private int frameWidth;
	private int frameHeight;
	/**
	 * Indexed [group][frame]; rows are as long as the biggest group, so shorter groups leave
	 * trailing null slots that the index logic never reaches because it wraps on each group's own
	 * size.
	 */
	private Bitmap[][] frames;
	private Rect srcRect;
	private Rect dstRect;
	private boolean isLive;
	private boolean isLocked;
	private int tickCount = 0;
	private final int ticksPerFrame = 5; // 每画过多少次后切换到下一帧
	/**
	 * The group changes when holdCounter equals this value; the counter runs 0..200, so a new
	 * group starts on every 201st draw.
	 */
	private int holdDuration = 200; // 绘制多少次后下一组图上场
	private int holdCounter = 0;

	private int frameIndex = 0; // current frame
	private int groupIndex = 0; // current group
	private boolean dragging = false;
	private int pictureX;
	private int pictureY;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public RotatePicture(Context context, SaverHost callback) {
		this.context = context;
		this.callback = callback;
		reload();
	}

	/**
	 * Wraps from the last group back to 0 and restarts at frame 0, so a new group always begins on
	 * its first frame.
	 */
	private void advanceGroup() {
		if (groupIndex == FrameTable.groupSizes.length - 1) {
			groupIndex = 0;
		} else {
			groupIndex++;
		}
		frameIndex = 0;
	}

	/**
	 * 加载配置与组图资源
	 */
	public final void reload() {
		if (this.context != null) {
			SharedPreferences p = this.context.getSharedPreferences("user_pref",
					Context.MODE_PRIVATE);

			this.isLive = p.getBoolean("rotate_picture_islive", true);
			this.isLocked = p.getBoolean("rotate_picture_islock", true);
			this.pictureX = p.getInt("rotate_picture_x", 100);
			this.pictureY = p.getInt("rotate_picture_y", 100);
		}

		// Example: groupSizes {3, 2} gives a 2x3 table; frameReference then runs 0..4, filling
		// [0][0..2] and [1][0..1] and leaving [1][2] null.
		int biggestGroup = 0;
		for (int g = 0; g < FrameTable.groupSizes.length; g++) {
			if (biggestGroup < FrameTable.groupSizes[g]) {
				biggestGroup = FrameTable.groupSizes[g];
			}
		}
		frames = new Bitmap[FrameTable.groupSizes.length][biggestGroup];

		int frameReference = 0;
		if (this.context != null) {
			for (int g = 0; g < FrameTable.groupSizes.length; g++) {
				int groupSize = FrameTable.groupSizes[g];
				for (int f = 0; f < groupSize; f++) {
					// frame drawables are consecutive resource ids
					BitmapDrawable frame =
							(BitmapDrawable) this.context
									.getResources().getDrawable(
											R.drawable.rotate_a1
													+ frameReference);
					frames[g][f] = frame.getBitmap();
					frameReference++;
				}
			}
		}

		// Without a context no bitmaps are loaded, frames[0][0] stays null and the size stays 0,
		// giving empty rectangles.
		if (frames != null && frames.length > 0 && frames[0][0] != null) {
			this.frameWidth = frames[0][0].getWidth();
			this.frameHeight = frames[0][0].getHeight();
		}

		this.dstRect =
				new Rect(this.pictureX, this.pictureY, this.pictureX
						+ this.frameWidth, this.pictureY + this.frameHeight);

		this.srcRect = new Rect(0, 0, this.frameWidth, this.frameHeight);
	}

	/**
	 * 绘图
	 * 
	 * @param canvas 画布
	 * @param paint 笔
	 */
	public final void draw(Canvas canvas, Paint paint) {
		if (this.isLive) {
			// The hold check runs before painting, so on a switch draw it is the new group's frame
			// 0 that gets painted.
			if (this.holdDuration == this.holdCounter) {
				this.holdCounter = 0;
				advanceGroup();
			} else {
				holdCounter++;
			}
			canvas.drawBitmap(frames[groupIndex][frameIndex], srcRect, dstRect,
					paint);
			tickCount++;

			// Each frame is shown for ticksPerFrame draws and wraps at the current group's size,
			// so a 3-frame group cycles every 15 draws.
			if (ticksPerFrame == tickCount) {
				tickCount = 0;
				if (frameIndex == FrameTable.groupSizes[groupIndex] - 1) {
					frameIndex = 0;
				} else {
					frameIndex++;
				}
			}

			// Rectangles are resized to the frame that will be drawn next, so frames of differing
			// sizes each draw unscaled from the same top-left corner.
			this.frameWidth = frames[groupIndex][frameIndex].getWidth();
			this.frameHeight = frames[groupIndex][frameIndex].getHeight();
			this.dstRect =
					new Rect(this.pictureX, this.pictureY, this.pictureX
							+ this.frameWidth, this.pictureY + this.frameHeight);

			this.srcRect = new Rect(0, 0, this.frameWidth, this.frameHeight);
		}
	}

	/**
	 * 触屏事件处理
	 * 
	 * @param event 触屏事件
	 */
	public final void onTouch(MotionEvent event) {
		if (this.isLive && this.isLocked) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// The hit test uses strict bounds and the current frame size, so a touch exactly on an
			// edge is ignored.
			if (x > this.pictureX
					&& x < this.pictureX + this.frameWidth
					&& y > this.pictureY
					&& y < this.pictureY + this.frameHeight) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					context
							.getSharedPreferences("user_pref",
									Context.MODE_PRIVATE).edit().putInt(
									"rotate_picture_x", this.pictureX).putInt(
									"rotate_picture_y", this.pictureY).commit();

					this.dragging = false;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
					// Centres the picture under the finger, e.g. a 100x80 frame touched at (300,
					// 200) gets top-left (250, 160).
					this.pictureX = x - this.frameWidth / 2;
					this.pictureY = y - this.frameHeight / 2;
					this.dstRect =
							new Rect(this.pictureX, this.pictureY, this.pictureX
									+ this.frameWidth, this.pictureY
									+ this.frameHeight);

					this.srcRect = new Rect(0, 0, this.frameWidth, this.frameHeight);
				}

				// A press switches group at once, resetting the hold so the new group gets its
				// full time, and arms dragging for the following moves.
				if (event.getAction() == MotionEvent.ACTION_DOWN){
				    this.holdCounter = 0;
	                    advanceGroup();
					this.dragging = true;
				}
			}
		}
	}
}
