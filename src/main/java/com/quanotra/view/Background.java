package com.quanotra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanotra.MZDLDYH9.R;
import com.quanotra.overlay.ParticleLayer;
import com.quanotra.overlay.RotatePicture;
import com.quanotra.overlay.SignOverlay;
import com.quanotra.overlay.TimerOverlay;

/**
 * 桌面动态壁纸的渲染 {@link android.view.View}。
 * <p>
 * 每 40ms（约 25 FPS）通过 {@link Handler#postDelayed} 触发重绘，
 * 绘制流程依次执行以下操作：
 * <ol>
 *   <li>清屏并绘制静态背景图；</li>
 *   <li>绘制签名层；</li>
 *   <li>绘制粒子效果层；</li>
 *   <li>绘制旋转图片层；</li>
 *   <li>绘制计时器层；</li>
 * </ol>
 * <p>
 * 触摸事件按分发顺序传递给计时器层、旋转图片层和签名层。
 */
public class Background extends View {

	/** 当前应用 Context */
	private Context context;

	/** 计时器显示层 */
	private TimerOverlay timerOverlay;

	/** 旋转图片层 */
	private RotatePicture rotatePicture;

	/** 粒子效果层 */
	private ParticleLayer particleLayer;

	/** 签名显示层 */
	private SignOverlay signOverlay;

	/** 背景画笔：白色、抗锯齿 */
	private Paint paint;

	/** 静态背景图 Bitmap，取自 R.drawable.background */
	private Bitmap backgroundBitmap;

	/** 用于定时触发重绘的 Handler */
	private final Handler handler = new Handler();

	/** 渲染任务 Runnable，使用 postInvalidate 触发 View 下一帧重绘 */
	private final Runnable redrawTask = new BackgroundRedrawTask(this);

	/**
	 * 构造 Background 视图。
	 *
	 * @param ctx  应用上下文
	 * @param attrs XML 布局属性
	 */
	public Background(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2.0F);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);

		// 读取 R.drawable.background 作为静态底图
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.background);
		// The cast requires R.drawable.background to be a bitmap resource; any other drawable type
		// throws ClassCastException.
		backgroundBitmap = bd.getBitmap();

		// 初始化四个层：签名层、粒子层、旋转图片层、计时器层
		signOverlay = new SignOverlay(context);
		particleLayer = new ParticleLayer(context);
		// The particle layer is the only one started at construction.
		particleLayer.start();
		// No host is passed here, unlike the screen-saver view, which passes itself.
		rotatePicture = new RotatePicture(context, null);
		timerOverlay = new TimerOverlay(context);
	}

	/**
	 * 重新加载各层状态。
	 * <p>
	 * 依次调用计时器层、旋转图片层、粒子层、签名层的 reload()。
	 */
	public final void updateLayers() {
		timerOverlay.reload();
		rotatePicture.reload();
		particleLayer.reload();
		signOverlay.reload();
	}

	/**
	 * 重绘回调。
	 * <p>
	 * 按固定顺序绘制静态背景和四个动态层；
	 * 随后通过 Handler.postDelayed 在 40ms 后再次调用 postInvalidate()，
	 * 实现约 25 FPS 的重绘循环。
	 *
	 * @param canvas 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			// 先清屏为黑色
			canvas.drawColor(Color.BLACK);

			// 绘制静态背景图（拉伸到视图尺寸）
			canvas.drawBitmap(backgroundBitmap, new Rect(0, 0,
					backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), paint);

			// 依次绘制四个动态层
			signOverlay.draw(canvas);
			// Later layers paint over earlier ones, so this order sets the stacking from bottom to
			// top.
			particleLayer.draw(canvas, paint);
			rotatePicture.draw(canvas, paint);
			timerOverlay.draw(canvas);
		}
		// 取消上一个待执行的重绘任务，发射新的 40ms 延迟重绘
		handler.removeCallbacks(redrawTask);
		// Removing first keeps at most one redraw pending, even when onDraw also runs for other
		// invalidations. The loop is driven by onDraw, so it keeps going as long as the view keeps
		// being drawn.
		handler.postDelayed(redrawTask, 40L);
	}

	/**
	 * 触摸事件分发。
	 * <p>
	 * 依次将 MotionEvent 传递给计时器层、旋转图片层、签名层。
	 *
	 * @param event 触摸事件
	 * @return 始终 true
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every layer sees every event and none can consume it. Returning true keeps the gesture,
		// so MOVE and UP events also arrive.
		timerOverlay.onTouch(event);
		rotatePicture.onTouch(event);
		signOverlay.onTouch(event);
		return true;
	}
}
