/*
 * Draws the current time with a date line beneath it at a draggable position. reload reads
 * visibility, lock, colour, position and text size from preferences and prepares the paint. It
 * also measures both strings to size a hit box: the width is the wider line, and blockHeight
 * stacks both heights plus lineGap. draw re-formats both strings on every pass. onTouch uses the
 * box measured in reload so a press and drag can move the block, and it saves the position on
 * release.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.fentalix.util.DateStyle;
import com.fentalix.util.ScreenMetrics;

/**
 * 时间展示
 */
public final class TimerOverlay {
	private Context context;
	private boolean isLive;
	private boolean isLocked;
	private Paint paint;
	/**
	 * timerX and timerY are the left edge and text baseline of the time line, not the block's top
	 * corner.
	 */
	private int timerX;
	private int timerY;
	private int textColor;
	private int textSize;
	private int timeWidth;
	private int timeHeight;
	private String timeText;
	private String dateText;
	private int timeFormat;
	private int blockHeight;

	private final int lineGap = 10;
	private boolean dragging = false;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public TimerOverlay(Context context) {
		this.context = context;
		this.paint = new Paint();
		this.reload();
	}

	/**
	 * 刷新配置
	 */
	public final void reload() {
		if (this.context != null) {
			SharedPreferences p =
					this.context.getSharedPreferences("user_pref",
							Context.MODE_PRIVATE);
			this.isLive = p.getBoolean("timer_islive", true);
			this.isLocked = p.getBoolean("timer_islock", true);

			switch (p.getInt("timer_text_color", 0)) {
				case 0: {
					this.textColor = Color.WHITE;
					break;
				}
				case 1: {
					this.textColor = 0xffff00ff;
					break;
				}
				case 2: {
					this.textColor = Color.BLACK;
					break;
				}
				case 3: {
					this.textColor = Color.GRAY;
					break;
				}
				case 4: {
					this.textColor = 0xffffff00;
					break;
				}
			}

			this.timerX = p.getInt("timer_x", 200);
			this.timerY = p.getInt("timer_y", 200);
			this.textSize = p.getInt("timer_text_size", 50);
		}

		this.paint.setColor(this.textColor);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(2f);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStyle(Paint.Style.FILL);
		Typeface tfont =
				Typeface.createFromAsset(this.context.getAssets(),
						"fonts/en1.ttf");
		// Fake bold is turned on only together with the asset typeface.
		if (null != tfont) {
			this.paint.setTypeface(tfont);
			this.paint.setFakeBoldText(true);
		}

		this.timeText =
				ScreenMetrics.format(this.timeFormat);
		Rect bounds = new Rect();
		this.paint.setTextSize(this.textSize);
		this.paint.getTextBounds(this.timeText, 0, timeText.length(), bounds);
		this.timeWidth = bounds.width();
		this.timeHeight = bounds.height();

		this.dateText =
				ScreenMetrics.format(DateStyle.EMonthDateWeek);
		Rect bounds2 = new Rect();
		// The date line uses half the time's text size, e.g. 25 for the default 50.
		this.paint.setTextSize(this.textSize / 2);
		this.paint
				.getTextBounds(this.dateText, 0, dateText.length(), bounds2);
		if (this.timeWidth < bounds2.width()) {
			this.timeWidth = bounds2.width();
		}
		// Example: a 40 px high time and a 20 px high date give a 70 px block with the 10 px gap.
		this.blockHeight = timeHeight + bounds2.height() + lineGap;
	}

	/**
	 * 绘图
	 * 
	 * @param canvas
	 */
	public final void draw(Canvas canvas) {
		if (this.isLive) {
			this.timeText =
					ScreenMetrics.format(this.timeFormat);
			Rect bounds = new Rect();
			this.paint.setTextSize(this.textSize);
			this.paint.getTextBounds(this.timeText, 0, timeText.length(),
					bounds);

			canvas.drawText(this.timeText, this.timerX, this.timerY, paint);

			this.dateText =
					ScreenMetrics.format(DateStyle.EMonthDateWeek);
			this.paint.setTextSize(this.textSize / 2);
			Rect bounds2 = new Rect();
			this.paint.getTextBounds(this.dateText, 0, dateText.length(),
					bounds2);

			// Centres the date under the time: a 200 px time and a 160 px date shift it right by
			// 20, while a wider date gives a negative shift to the left. Its baseline sits one
			// time-height plus lineGap below the time baseline.
			canvas.drawText(this.dateText, this.timerX
					+ (bounds.width() - bounds2.width()) / 2, this.timerY
					+ bounds.height() + this.lineGap, paint);
		}
	}

	public final boolean onTouch(MotionEvent event) {
		boolean consumed = false;

		if (this.isLive && this.isLocked) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// The box starts timeHeight above the baseline because text extends upwards from
			// timerY; its size comes from reload and draw does not update it.
			if (x > this.timerX && x < this.timerX + this.timeWidth
					&& y > this.timerY - this.timeHeight
					&& y < this.timerY - this.timeHeight + this.blockHeight) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.dragging = false;

					context
							.getSharedPreferences("user_pref",
									Context.MODE_PRIVATE).edit().putInt(
									"timer_x", this.timerX).putInt("timer_y",
									this.timerY).commit();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
					// Centres the block under the finger: with blockHeight 70, timeHeight 40 and
					// touch y 300, timerY becomes 305, so the block spans 265..335.
					this.timerX = x - this.timeWidth / 2;
					this.timerY = y - this.blockHeight / 2 + this.timeHeight;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.dragging = true;
				}

				// Only touches inside the box are reported consumed.
				consumed = true;
			}
		}

		return consumed;
	}
}
