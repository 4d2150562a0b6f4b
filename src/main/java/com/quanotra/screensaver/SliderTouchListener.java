/*
 * Turns touches on the slider image into a slide-to-unlock gesture, using the state fields of
 * ScreenSaverActivity. A down event inside the slider starts a drag. Move events shift sliderX by
 * the finger's horizontal change and clamp it to the track. An up event near the right end
 * unlocks, and an up event anywhere else springs the slider back.
 */
package com.quanotra.screensaver;

import android.view.MotionEvent;
import android.view.View;
import com.fentalix.util.ScreenMetrics;

final class SliderTouchListener implements View.OnTouchListener {
	final ScreenSaverActivity activity;

	SliderTouchListener(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_MOVE && this.activity.touchActive) {
			// A move cancels the drag and springs the slider back in three cases: no drag started
			// on the slider, the finger went more than a third of the screen height above the
			// view, or the finger dropped below the slider's height.
			if (this.activity.dragState != 1
					|| motionEvent.getY() <= (-ScreenMetrics.getScreenHeight(this.activity.activityContext)) / 3
					|| motionEvent.getY() >= this.activity.scaledSliderBitmap.getHeight()) {
				this.activity.dragState = 0;
				this.activity.slideBack();
			} else {
				if (this.activity.firstTouch) {
					this.activity.touchStartX = motionEvent.getX();
					this.activity.firstTouch = false;
				} else {
					// Adds the horizontal change since the last move event. touchStartX is then
					// set to the current X, cut to a whole number.
					this.activity.sliderX = (int) (this.activity.sliderX
							+ motionEvent.getX() - this.activity.touchStartX);
					this.activity.touchStartX = (int) motionEvent.getX();
				}
				// Within sliderScale × 10 px of the right end, the slider snaps to that end. For
				// example, a track 720 px wide, a minimum of 31 and a slider 200 px wide give an
				// end of 489, and snapping starts at about 480.9 when sliderScale is 0.81.
				if (this.activity.sliderX >= ((this.activity.scaledTrackBitmap
						.getWidth() - this.activity.sliderMinX)
						- this.activity.scaledSliderBitmap.getWidth() - (this.activity.sliderScale * 10.0))) {
					this.activity.sliderX = (this.activity.scaledTrackBitmap
							.getWidth() - this.activity.sliderMinX)
							- this.activity.scaledSliderBitmap.getWidth();
				} else if (this.activity.sliderX <= this.activity.sliderMinX) {
					this.activity.sliderX = this.activity.sliderMinX;
				}
				this.activity.sliderView.setPadding(this.activity.sliderX, 0, 0,
						this.activity.sliderY);
			}
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// A drag starts only when the touch falls strictly inside the slider's box: from
			// sliderMinX to sliderMinX plus the slider width, and from 0 to the slider height.
			if (motionEvent.getX() <=this.activity.sliderMinX
					|| motionEvent.getX() >= (this.activity.sliderMinX + this.activity.scaledSliderBitmap
							.getWidth())
					|| motionEvent.getY() <= 0.0f
					|| motionEvent.getY() >= this.activity.scaledSliderBitmap
							.getHeight()) {
				
			} else {
				if (this.activity.vibrateEnabled) {
					this.activity.vibrator.vibrate(50L);
				}
				this.activity.dragState = 1;
			}
			// Any down event allows move handling. Only a down event inside the slider also sets
			// dragState to 1.
			this.activity.touchActive = true;
		}
		if (action == MotionEvent.ACTION_UP) {
			if (this.activity.dragState == 1) {
				// Uses the same snap threshold as the move branch, so releasing in the snap zone
				// unlocks.
				if (this.activity.sliderX >= ((this.activity.scaledTrackBitmap
						.getWidth() - this.activity.sliderMinX)
						- this.activity.scaledSliderBitmap.getWidth() - (this.activity.sliderScale * 10.0))) {
					this.activity.finishWithAnimation();
					ScreenSaverService.resumeScreenSaver();
					if (this.activity.unlockSoundEnabled) {
						// This vibration is controlled by the unlock sound preference, not by the
						// vibrate preference.
						this.activity.vibrator.vibrate(200L);
					}
					this.activity.unlocked = true;
				} else {
					this.activity.dragState = 0;
					this.activity.slideBack();
				}
				this.activity.dragState = 0;
			}
			this.activity.touchActive = false;
			this.activity.firstTouch = true;
		}
		// Consumes every event, so the view keeps getting move and up events for the gesture.
		return true;
	}
}
