/*
 * Adds a fading circle at each ACTION_DOWN and plays click.mp3 from assets, each behind its own
 * "user_pref" flag. Fading happens only inside draw, so the owner must pass touch events to
 * onTouch and call draw once per frame. Preference changes take effect only when reload runs. One
 * MediaPlayer is reused for every click.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 点击效果：按下处出现一个渐隐的图案，可带音效
 */
public final class ClickLayer {
	private Context context;
	private MediaPlayer player = null;
	private boolean pictureLive;
	private boolean soundLive;
	/** 0 慢、1 中、2 快：每次绘制透明度减少 (clickRate + 1) * 8 */
	private int clickRate;
	/** 每个点击：x, y, 透明度 */
	private ArrayList<int[]> taps = new ArrayList<int[]>();

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public ClickLayer(Context context) {
		this.context = context;
		this.player = new MediaPlayer();
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.reload();
	}

	/**
	 * 刷新配置
	 */
	public final void reload() {
		SharedPreferences p = this.context.getSharedPreferences("user_pref",
				Context.MODE_PRIVATE);
		this.pictureLive = p.getBoolean("click_picture_islive", true);
		this.soundLive = p.getBoolean("click_sound_islive", true);
		this.clickRate = p.getInt("click_rate", 1);
	}

	/**
	 * 触屏事件处理
	 * 
	 * @param event 触屏事件
	 */
	public final void onTouch(MotionEvent event) {
		// Only the first press counts; moves and releases add nothing.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		if (this.pictureLive) {
			this.taps.add(new int[] {(int) event.getX(), (int) event.getY(), 255});
		}
		if (this.soundLive) {
			try {
				AssetFileDescriptor descriptor = this.context.getAssets().openFd("click.mp3");
				// Resetting lets the same player load the sound again, so a new tap cuts off a
				// click that is still playing.
				this.player.reset();
				this.player.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				// MediaPlayer keeps its own reference to the file once setDataSource returns, so
				// the descriptor can be closed here.
				descriptor.close();
				this.player.prepare();
				this.player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绘图
	 * 
	 * @param canvas 画布
	 * @param paint 笔
	 */
	public final void draw(Canvas canvas, Paint paint) {
		int alpha = paint.getAlpha();
		// The loop walks backwards so that removing entry i does not skip the entry after it.
		for (int i = this.taps.size() - 1; i >= 0; i--) {
			int[] tap = this.taps.get(i);
			paint.setAlpha(tap[2]);
			// 越淡越大
			canvas.drawCircle(tap[0], tap[1], 30 + (255 - tap[2]) / 8, paint);
			// At the default click_rate of 1, alpha drops by 16 per frame, so after 16 draws it
			// reaches 255 - 256 = -1 and the tap is removed, with the radius having grown from 30
			// toward 61.
			tap[2] -= (this.clickRate + 1) * 8;
			if (tap[2] <= 0) {
				this.taps.remove(i);
			}
		}
		// Restores the caller's alpha, because the same paint is used for other drawing
		// afterwards.
		paint.setAlpha(alpha);
	}
}
