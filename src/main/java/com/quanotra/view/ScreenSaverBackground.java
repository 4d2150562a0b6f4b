package com.quanotra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanotra.contract.SaverHost;
import com.quanotra.overlay.ClickLayer;
import com.quanotra.overlay.ParticleLayer;
import com.quanotra.overlay.RotatePicture;
import com.quanotra.overlay.SignLayer;
import com.quanotra.overlay.SlipSound;
import com.fentalix.util.BitmapLoader;
import com.fentalix.util.ScreenMetrics;

/**
 * 屏保预览页的渲染 {@link android.view.View}。
 * <p>
 * 每 40ms（约 25 FPS）重绘，一次绘制以下内容：
 * <ol>
 *   <li>静态背景图（backgroundFrames 中的当前帧）；</li>
 *   <li>粒子效果层；</li>
 *   <li>旋转图片层；</li>
 *   <li>点击动画层；</li>
 *   <li>签名层。</li>
 * </ol>
 */
public class ScreenSaverBackground extends View implements SaverHost {

	/** 当前应用 Context */
	private Context context;

	/** 背景图帧数组（目前仅有 1 张） */
	private Bitmap[] backgroundFrames;

	/** 热点区域数组，按屏幕尺寸与背景图尺寸的比例换算 */
	private Rect[] hotspots;

	/** 当前显示的背景帧索引 */
	private int frameIndex = 0;

	/** 后备索引，未使用 */
	private int spareIndex = 0;

	/** 粒子效果层 */
	private ParticleLayer particleLayer;

	/** 签名层 */
	private SignLayer signLayer;

	/** 旋转图片层 */
	private RotatePicture rotatePicture;

	/** 滑动声音层 */
	private SlipSound slipSound;

	/** 点击动画层 */
	private ClickLayer clickLayer;

	/** 用于定时触发重绘的 Handler */
	private final Handler handler = new Handler();

	/** 渲染任务 Runnable，使用 postInvalidate 触发 View 下一帧重绘 */
	private final Runnable redrawTask = new SaverRedrawTask(this);

	/** 画笔：白色 */
	private Paint paint;

	/**
	 * 构造 ScreenSaverBackground 视图。
	 * <p>
	 * 依次执行：初始化画笔 → 加载背景图帧数组 → 根据屏幕比例计算热点区域 →
	 * 创建五个覆盖层（粒子 / 声音 / 旋转图片 / 点击 / 签名）。
	 *
	 * @param ctx  应用上下文
	 * @param attrs XML 布局属性
	 */
	public ScreenSaverBackground(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		paint = new Paint();
		paint.setColor(Color.WHITE);

		// 加载背景帧数组
		loadBackgrounds();

		// 计算热点区域：按屏幕宽度 / 高度和背景帧原始尺寸的比例换算到实际像素
		hotspots = new Rect[1];
		int screenW = ScreenMetrics.getScreenWidth(context);
		int screenH = ScreenMetrics.getScreenHeight(context);


		// The hotspot is given in background-image pixels, (222,128)-(398,314), and scaled to the
		// screen, multiplying before dividing. Example: a 480-wide screen and a 640-wide image
		// give a left edge of 480*222/640 = 166, truncated. This needs loadBackgrounds to have run
		// and frame 0 to be non-null.
		hotspots[0] = new Rect(screenW * 222 / backgroundFrames[0].getWidth(), screenH * 128 / backgroundFrames[0].getHeight(),
				screenW * 398 / backgroundFrames[0].getWidth(), screenH * 314 / backgroundFrames[0].getHeight());

		// 初始化各覆盖层
		particleLayer = new ParticleLayer(context);
		slipSound = new SlipSound(context);
		// Passes this view as the host, which Background does not do.
		rotatePicture = new RotatePicture(context, this);
		clickLayer = new ClickLayer(context);
		signLayer = new SignLayer(context);
	}

	/**
	 * 按文件名加载背景图帧数组（目前仅 1 张）。
	 */
	private void loadBackgrounds()
	{
		String[] names = new String[] {
			"screensaverbackground.jpg"
		};
		backgroundFrames = new Bitmap[names.length];
		for(int i = 0; i < backgroundFrames.length; i++)
		{
			// backgroundFrames[i] matches names[i] by index.
			backgroundFrames[i] = BitmapLoader.load(context, names[i]);
		}
	}
	
	/**
	 * 重绘回调。
	 * <p>
	 * 绘制顺序：静态背景帧 → 粒子效果 → 旋转图片 → 点击动画 → 签名。
	 * 随后通过 Handler 在 40ms 后重新触发 postInvalidate，实现约 25 FPS 循环。
	 *
	 * @param canvas 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			// 绘制当前背景帧（按视图尺寸拉伸渲染）
			canvas.drawBitmap(backgroundFrames[frameIndex], new Rect(0, 0,
					backgroundFrames[frameIndex].getWidth(), backgroundFrames[frameIndex].getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), paint);

			// 依次绘制粒子 / 旋转图片 / 点击动画 / 签名等覆盖层
			particleLayer.draw(canvas, paint);
			rotatePicture.draw(canvas, paint);
			clickLayer.draw(canvas, paint);
			signLayer.draw(canvas, paint);
		}
		// 取消待执行重绘，发射 40ms 后新重绘
		handler.removeCallbacks(redrawTask);
		// Same single-pending redraw loop as Background: each onDraw queues the next frame 40 ms
		// later.
		handler.postDelayed(redrawTask, 40L);
	}

	/**
	 * 触摸事件分发。
	 * <p>
	 * 依次将 MotionEvent 交给旋转图片层、点击层、签名层、声音层。
	 *
	 * @param event 触摸事件
	 * @return 始终 true
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every layer gets every event, in this order, and none can stop the others. Returning
		// true keeps MOVE and UP events coming.
		rotatePicture.onTouch(event);
		clickLayer.onTouch(event);
		signLayer.onTouch(event);
		slipSound.onTouch(event);
		return true;
	}
}
