/*
 * Keeps up to 30 recent touch points of the current stroke and joins them with 6-pixel lines. Once
 * the finger is up, each draw drops the oldest point, so the trail shrinks away from where it
 * started. All of it depends on "finger_slip_locus_islive", which reload re-reads.
 */
package com.quanotra.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 手指滑动轨迹
 */
public final class SignLayer {
	/** 轨迹最多保留的点数 */
	private final int maxPoints = 30;
	private Context context;
	private boolean isLive;
	private boolean touching = false;
	private ArrayList<float[]> points = new ArrayList<float[]>();

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public SignLayer(Context context) {
		this.context = context;
		this.reload();
	}

	/**
	 * 刷新配置
	 */
	public final void reload() {
		SharedPreferences p = this.context.getSharedPreferences("user_pref",
				Context.MODE_PRIVATE);
		this.isLive = p.getBoolean("finger_slip_locus_islive", true);
	}

	/**
	 * 触屏事件处理：按下开始新轨迹，移动时记下各点
	 * 
	 * @param event 触屏事件
	 */
	public final void onTouch(MotionEvent event) {
		if (this.isLive) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A new press throws away any trail still shrinking from the last stroke.
				this.points.clear();
				this.touching = true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.touching = false;
			}
			this.points.add(new float[] {event.getX(), event.getY()});
			// The oldest point goes first, so a long stroke shows only its last 30 points.
			if (this.points.size() > maxPoints) {
				this.points.remove(0);
			}
		}
	}

	/**
	 * 绘图：松手后轨迹从尾部逐帧缩短
	 * 
	 * @param canvas 画布
	 * @param paint 笔
	 */
	public final void draw(Canvas canvas, Paint paint) {
		if (this.isLive) {
			float width = paint.getStrokeWidth();
			paint.setStrokeWidth(6f);
			for (int i = 1; i < this.points.size(); i++) {
				float[] from = this.points.get(i - 1);
				float[] to = this.points.get(i);
				canvas.drawLine(from[0], from[1], to[0], to[1], paint);
			}
			// Restores the caller's stroke width, because the same paint is used for other
			// drawing.
			paint.setStrokeWidth(width);
			// A full trail of 30 points is gone 30 frames after the finger lifts.
			if (!this.touching && !this.points.isEmpty()) {
				this.points.remove(0);
			}
		}
	}
}
