/*
 * Keeps 60 snowflakes as parallel arrays of position, fall speed and radius. The arrays are made
 * on the first draw while snow is on, and each draw moves every flake one step, so speeds are in
 * pixels per frame. reload re-reads only "snow_islive", and flakes keep their positions while it
 * is off.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fentalix.util.ScreenMetrics;

import java.util.Random;

/**
 * 飘雪
 */
public final class ParticleLayer {
	private final int count = 60;
	private Context context;
	private boolean isLive;
	private final Random random = new Random();
	private float[] flakeX;
	private float[] flakeY;
	private float[] speed;
	private float[] radius;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public ParticleLayer(Context context) {
		this.context = context;
		this.reload();
	}

	/**
	 * 开始下雪：雪花散布在整个屏幕上
	 */
	public final void start() {
		// The starting spread uses the screen size; the wrap-around in draw uses the canvas size.
		int width = ScreenMetrics.getScreenWidth(this.context);
		int height = ScreenMetrics.getScreenHeight(this.context);
		this.flakeX = new float[count];
		this.flakeY = new float[count];
		this.speed = new float[count];
		this.radius = new float[count];
		for (int i = 0; i < count; i++) {
			this.flakeX[i] = random.nextFloat() * width;
			this.flakeY[i] = random.nextFloat() * height;
			// Speeds range from 1 to 4 pixels per frame, and radii from 1.5 to 4.5.
			this.speed[i] = 1f + random.nextFloat() * 3f;
			this.radius[i] = 1.5f + random.nextFloat() * 3f;
		}
	}

	/**
	 * 刷新配置
	 */
	public final void reload() {
		SharedPreferences p = this.context.getSharedPreferences("user_pref",
				Context.MODE_PRIVATE);
		this.isLive = p.getBoolean("snow_islive", true);
	}

	/**
	 * 绘图：每片雪花下落一步，落出画布后回到顶端
	 * 
	 * @param canvas 画布
	 * @param paint 笔
	 */
	public final void draw(Canvas canvas, Paint paint) {
		if (this.isLive) {
			if (this.flakeX == null) {
				start();
			}
			for (int i = 0; i < count; i++) {
				this.flakeY[i] += this.speed[i];
				// Drifts up to half a pixel to either side on each frame.
				this.flakeX[i] += (random.nextFloat() - 0.5f);
				// A flake comes back only after it is fully below the canvas. With radius 3 on an
				// 800-high canvas, it passes y 803, restarts at y -3 and gets a new random x.
				if (this.flakeY[i] > canvas.getHeight() + this.radius[i]) {
					this.flakeY[i] = -this.radius[i];
					this.flakeX[i] = random.nextFloat() * canvas.getWidth();
				}
				canvas.drawCircle(this.flakeX[i], this.flakeY[i], this.radius[i], paint);
			}
		}
	}
}
