/*
 * Screen on and off receiver that ScreenSaverService registers. On screen off it clears both
 * screen flags. If no call is active, it starts the screen saver activity and marks the screen
 * saver as suppressed. On screen on it only sets the flags again. Any other action is ignored, and
 * exceptions are swallowed.
 */
package com.quanotra.screensaver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenStateReceiver extends PhoneStatReceiver {
	final ScreenSaverService service;

	ScreenStateReceiver(ScreenSaverService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				ScreenSaverService.screenActive = false;
				ScreenSaverService.screenOn = false;
				// Reads the static call state inherited from PhoneStatReceiver, so screen-off
				// during a call starts nothing.
				if (getCallIdle()) {
					Intent intent2 = new Intent();
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.setClass(context, ScreenSaverActivity.class);
					context.startActivity(intent2);
					Log.i("ScreenSaverService", "111111111111111");
					// suppressScreenSaver runs after a launch. PhoneStatReceiver's idle branch
					// relaunches the screen saver when the suppressed flag is set.
					// SliderTouchListener clears the flag on unlock.
					ScreenSaverService.suppressScreenSaver();
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				ScreenSaverService.screenActive = true;
				ScreenSaverService.screenOn = true;
				return;
			} else {
				return;
			}
		} catch (Exception e) {
		}
	}
}
