package com.quanotra.screensaver;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * One frame: draws the layers from bottom to top, then reposts itself after animationSpeed ms
 * while visible.
 */
final class EngineRedrawTask implements Runnable {	
	final WallpaperEngine engine;

	EngineRedrawTask(WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		this.engine.frameCount++;
		// Every 1,080,000 frames the ad helper is resumed and the count starts over.
		if (this.engine.frameCount == 1080000) {
			this.engine.adHelper.onResume();
			this.engine.frameCount = 0;
		}
		SurfaceHolder surfaceHolder = this.engine.getSurfaceHolder();
		Canvas canvas = surfaceHolder
				.lockCanvas();
		try {
			if (canvas != null) {
				this.engine.backgroundLayer.draw(canvas);
				this.engine.timerOverlay.draw(canvas);
				this.engine.particleLayer.draw(canvas,
						this.engine.textPaint);
				this.engine.rotatePicture.draw(canvas,
						this.engine.textPaint);
				this.engine.clickLayer.draw(
						canvas, this.engine.textPaint);
				this.engine.signLayer.draw(
						canvas, this.engine.textPaint);
				this.engine.signOverlay.draw(canvas);
			}
		} finally {
			// Posting in finally means a layer that throws still leaves the surface unlocked.
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		// Removing first keeps at most one pending frame, even when run is also called directly.
		this.engine.handler
				.removeCallbacks(this.engine.drawTask);
		// elapsedMillis adds up the frame delays. An interval of 15 reloads after 900,000 ms, and
		// values above 70 turn the timed reload off.
		if (this.engine.visible) {
			this.engine.handler
					.postDelayed(
							this.engine.drawTask,
							(long) LiveWallpaper.animationSpeed);
			engine.wallpaper.elapsedMillis += LiveWallpaper.animationSpeed;
			// Once the selected number of minutes has passed, reset the timer and reload the background
			if (LiveWallpaper.animationScale <= 70.0
					&& engine.wallpaper.elapsedMillis >= LiveWallpaper.animationScale
							* 60
							* 1000.0) {
				engine.wallpaper.elapsedMillis = 0.0;
				this.engine.backgroundLayer.reload();
			}
		}
	}
}
