/*
 * Reveals a fixed text one character at a time onto the canvas and then repeats it, laid out in
 * columns from a position read from preferences. Reveal state lives in static fields, so all
 * instances share progress, position and the list of placed characters. draw advances the reveal
 * by one character per five draws. onTouch, when live and locked, moves the sign's start to the
 * press point, asks draw to restart, and saves the position on release.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.quanotra.model.PlacedChar;
import com.quanotra.model.SignChar;

import java.util.ArrayList;

/**
 * 逐字显示文字效果
 */
public final class SignOverlay {
	public static String signText = "\u5173\u5173\u96ce\u9e20\uff0c\u5728\u6cb3\u4e4b\u6d32\u3002\u7a88\u7a95\u6dd1\u5973\uff0c\u541b\u5b50\u597d\u9011\u3002";
	public static int charIndex = 0;
	public static int charCol = 0;
	public static int charRow = 0;
	public static int charsPerLine = 9;
	public static int charTick;
	/**
	 * Characters already revealed, with their screen positions; draw repaints all of them on each
	 * pass.
	 */
	public static ArrayList<PlacedChar> placedChars = new ArrayList<PlacedChar>();

	private final String tag = "SignControl";
	private Paint paint;
	private boolean isLive;
	private boolean isLocked;
	public static int signX;
	public static int signY;
	private Context context;
	private int textColor;
	private boolean restartRequested = false;

	private int screenWidth;
	private int screenHeight;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public SignOverlay(Context context) {
		this.context = context;
		this.paint = new Paint();

		WindowManager windowManager =
				(WindowManager) this.context
						.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

	    this.reload();
	}

	/**
	 * 更新配置
	 */
	public final void reload() {
		if (this.context != null) {
			SharedPreferences p =
					this.context.getSharedPreferences("user_pref",
							Context.MODE_PRIVATE);

			this.isLive = p.getBoolean("sign_islive", true);
			this.isLocked = p.getBoolean("sign_islock", true);
			// The default places the sign one tenth across and two thirds down, e.g. 108 and 1280
			// on a 1080x1920 display.
			signX = p.getInt("sign_x", this.screenWidth / 10);
			signY = p.getInt("sign_y", this.screenHeight * 2 / 3);

			// Values outside 0..4 leave textColor unchanged, which on the first load is 0, a fully
			// transparent colour.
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
		}
	}

	/**
	 * 绘图
	 * 
	 * @param canvas
	 */
	public final void draw(Canvas canvas) {
		if (this.isLive) {

			// The reset fires once charIndex is past the last index, so every character is
			// shown. The reset draw paints nothing.
			if (charIndex == signText.length() || restartRequested) {
				// restart sign
				charIndex = 0;
				charCol = 0;
				charRow = 0;
				placedChars.clear();
				restartRequested = false;
			} else {
				SignChar signChar =
						new SignChar(charIndex, this.screenWidth,
								this.screenHeight);

				this.paint.setTextSize(20);
				this.paint.setTypeface(Typeface.create(Typeface.DEFAULT,
						Typeface.BOLD));
				this.paint.setStrokeWidth(4f);
				this.paint.setAntiAlias(true);
				this.paint.setColor(this.textColor);

				// A character is added on tick 4 of its five-tick slot, so it first appears on the
				// last draw of that slot.
				if (charTick == 4) {
					// Each character steps 25 px down; with charsPerLine 9, the character at index
					// 9 starts a new column at (signX + 25, signY).
					placedChars.add(new PlacedChar(signChar.text(), signX
							+ charCol * 25, signY + charRow * 25));
				}

				
				if (placedChars.size() > 0) {
					for (int i = 0; i < placedChars.size(); i++) {
						PlacedChar pchar = placedChars.get(i);
						canvas.drawText(pchar.text(), pchar.x(), pchar.y(), this.paint);
					}
				}

				charTick++;
				if (charTick == 5) {
					charIndex++;
					charRow++;
					charTick = 0;
					// After charsPerLine characters the sign goes on in the next column.
					if (charRow == charsPerLine) {
						charRow = 0;
						charCol++;
					}
				}
			}

		}
	}

	public final boolean onTouch(MotionEvent event) {
		boolean consumed = false;

		if (this.isLive && this.isLocked) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			if (event.getAction() == MotionEvent.ACTION_UP) {
				context
						.getSharedPreferences("user_pref", Context.MODE_PRIVATE)
						.edit().putInt("sign_x", signX).putInt("sign_y",
								signY).commit();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {

			}
			// The restart waits for the next draw, which clears the placed characters so the text
			// starts over at the new point.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				signX = x;
				signY = y;
				this.restartRequested = true;
			}

			// Any event is reported consumed when live and locked, wherever it lands on screen.
			consumed = true;
		}

		return consumed;
	}
}
