/*
 * Live wallpaper engine that owns the drawing layers and runs the frame loop. EngineRedrawTask
 * draws one frame with all the layers and then re-posts itself on the handler while visible is
 * true. It also reloads the background when the chosen interval has passed. Visibility and surface
 * callbacks start or cancel the loop. Touches go to each interactive layer, and updateConfigs
 * reloads every layer from the saved settings.
 */
package com.quanotra.screensaver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.ads.AdManager;
import com.quanotra.overlay.ClickLayer;
import com.quanotra.overlay.ParticleLayer;
import com.quanotra.overlay.RotatePicture;
import com.quanotra.overlay.SharedState;
import com.quanotra.overlay.SignLayer;
import com.quanotra.overlay.SignOverlay;
import com.quanotra.overlay.SlipSound;
import com.quanotra.overlay.TimerOverlay;

final class WallpaperEngine extends WallpaperService.Engine {
	final LiveWallpaper wallpaper;

	/**
	 * Counted by EngineRedrawTask. At 1,080,000 frames it calls adHelper.onResume and starts again
	 * from 0.
	 */
	int frameCount = 0;
	final Handler handler = new Handler();

	/**
	 * A single instance, so removeCallbacks in this class and in EngineRedrawTask can cancel the
	 * posted frame.
	 */
	final Runnable drawTask = new EngineRedrawTask(this);

	/**
	 * Read by EngineRedrawTask after each frame. If it is false, no next frame is posted.
	 */
	boolean visible;

	private Context appContext = null;

	SignOverlay signOverlay = null;
	SharedState backgroundLayer = null;
	ParticleLayer particleLayer = null;
	TimerOverlay timerOverlay = null;
	private SlipSound slipSound = null;
	RotatePicture rotatePicture = null;
	ClickLayer clickLayer = null;
	SignLayer signLayer = null;
	Paint textPaint;
	AdManager adHelper;

	public WallpaperEngine(LiveWallpaper wallpaper) {
		wallpaper.super();
		this.wallpaper = wallpaper;
		Log.i("onxxxx", "PaperEngine2");
		Log.i("onxxxx", "init3");
		appContext = wallpaper;
		adHelper = new AdManager(appContext, null);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20f);
		visible = false;
		signOverlay = new SignOverlay(appContext);
		backgroundLayer = new SharedState(appContext);
		particleLayer = new ParticleLayer(appContext);
		timerOverlay = new TimerOverlay(appContext);
		slipSound = new SlipSound(appContext);
		rotatePicture = new RotatePicture(appContext, null);
		clickLayer = new ClickLayer(appContext);
		signLayer = new SignLayer(appContext);
	}

	public final void onCreate(SurfaceHolder surfaceHolder) {
		Log.i("onxxxx", "onCreate4");
		Log.i("", "PaperEngine-onCreate()");
		// Touch events are enabled before the base onCreate, so onTouchEvent receives them from
		// the start.
		setTouchEventsEnabled(true);
		super.onCreate(surfaceHolder);
	}

	public final void onDestroy() {
		Log.i("onxxxx", "onDestroy8");
		Log.i("", "PaperEngine-onDestroy()");
		// Cancels any pending frame, so the loop stops with the engine.
		handler.removeCallbacks(drawTask);
		super.onDestroy();
	}

	public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		this.backgroundLayer.onOffsetChanged(xOffset);
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}

	public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("onxxxx", "onSurfaceChanged6");
		Log.i("", "PaperEngine-onSurfaceChanged()");
		// Draws one frame at once. It also schedules the next frame if the engine is currently
		// visible.
		drawTask.run();
		// The "livewallpaper" broadcast reloads the engine whose surface is shown.
		wallpaper.engine = this;
		super.onSurfaceChanged(holder, format, width, height);
	}

	public final void onSurfaceCreated(SurfaceHolder holder) {
		Log.i("onxxxx", "onSurfaceCreated5");
		Log.i("Surfacelivewallpaper", "onSurfaceCreated i+1");
		super.onSurfaceCreated(holder);
	}

	public final void onSurfaceDestroyed(SurfaceHolder holder) {
		Log.i("onxxxx", "onSurfaceDestroyed7");
		// Cleared first, so a frame drawn after this point does not post another.
		visible = false;
		handler.removeCallbacks(drawTask);
		adHelper.finalize();
		super.onSurfaceDestroyed(holder);
	}

	/**
	 * Each event goes in turn to the timer, rotating picture, click, sign and sound layers before
	 * the base handling.
	 */
	public final void onTouchEvent(MotionEvent event) {
		timerOverlay.onTouch(event);
		rotatePicture.onTouch(event);
		clickLayer.onTouch(event);
		signLayer.onTouch(event);
		slipSound.onTouch(event);
		super.onTouchEvent(event);
	}

	public final void onVisibilityChanged(boolean visible) {
		Log.i("onxxxx", "onVisibilityChanged");
		this.visible = visible;
		Log.i("visible", "visible" + visible);
		// On becoming visible, the layers reload before the first frame, so settings changed while
		// the wallpaper was hidden appear at once.
		if (visible) {
			updateConfigs();
			drawTask.run();
		} else {
			handler.removeCallbacks(drawTask);
		}
		super.onVisibilityChanged(visible);
	}

	/**
	 * Called on each visibility gain and on the "livewallpaper" broadcast. Every layer reloads,
	 * including the background, which also reloads on the timed interval.
	 */
	public final void updateConfigs() {
		Log.i("onxxxx", "updateConfigs");
		backgroundLayer.reload();
		timerOverlay.reload();
		rotatePicture.reload();
		clickLayer.reload();
		signLayer.reload();
		slipSound.reload();
		particleLayer.reload();
		signOverlay.reload();
	}
}
