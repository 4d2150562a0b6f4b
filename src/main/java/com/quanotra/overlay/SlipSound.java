/*
 * Plays a sound asset when the user swipes sideways across the screen. reload reads whether the
 * effect is enabled and which asset file to play. onTouch records the press point and, on release,
 * checks that the swipe is long enough and more horizontal than vertical. Only then does it load
 * the asset into the single shared MediaPlayer and start it.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 滑动音效
 */

public final class SlipSound {
	private MediaPlayer player = null;
	private boolean isLive;
	private String soundFile;
	private int downX = -1; // 滑动时手指刚按下时的X坐标
	private int downY = -1; // 滑动时手指刚按下时的Y坐标

	private Context context;
	private int screenWidth;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public SlipSound(Context context) {
		// One player is created here and reused for every swipe.
		this.player = new MediaPlayer();
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.player.setVolume(0.5f, 0.5f);

		this.context = context;

		WindowManager windowManager =
				(WindowManager) this.context
						.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		this.screenWidth = display.getWidth();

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
			this.isLive = p.getBoolean("slip_sound_islive", true);
			this.soundFile = p.getString("sound_file_name", "snow.mp3");
		}
	}

	/**
	 * 触屏事件处理
	 * 
	 * @param event 触屏事件
	 */
	public final void onTouch(MotionEvent event) {
		if (this.isLive) {
			// 判断是否是左右滑动
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.downX = (int) event.getX();
				this.downY = (int) event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Horizontal travel must exceed a sixth of the display width, e.g. more than 180
				// px on a 1080 px wide display.
				if (Math.abs(this.downX - event.getX()) > screenWidth / 6) {
					// Ratio of horizontal to vertical travel, computed in float, so a swipe with
					// no vertical travel gives Infinity and passes the t > 1 check.
					float t =
							Math.abs(this.downX - event.getX())
									/ Math.abs(this.downY - event.getY());
					if (t > 1 && this.isLive) {
						try {
							AssetFileDescriptor descriptor =
									this.context.getAssets()
											.openFd(this.soundFile);

							// Failures here and in prepare() are only logged; the following steps
							// still run. reset() lets a later swipe load the sound again.
							this.player.reset();
							this.player.setDataSource(descriptor
									.getFileDescriptor(), descriptor
									.getStartOffset(), descriptor.getLength());
							descriptor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							this.player.prepare();
						} catch (Exception e) {
							e.printStackTrace();
						}
						this.player.start();
						// A new listener is attached on every swipe that plays.
						this.player.setOnCompletionListener(new SoundCompletionListener(SlipSound.this));
					}
				}
			}
		}
	}
}
