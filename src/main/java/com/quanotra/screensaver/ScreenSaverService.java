package com.quanotra.screensaver;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the system keyguard disabled while running and shows the unlock screen on screen off. The
 * shared state is held in static fields read by the receivers.
 */
public class ScreenSaverService extends Service {
	public static boolean screenOn = true;
	public static boolean screenActive = true;
	public static boolean firstStart = true;
	public static boolean suppressed = false;
	private final String logTag = "ScreenSaverService";

	KeyguardManager keyguardManager = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	private PhoneStatReceiver screenReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onStart having run, because both fields are set only there.
		keyguardLock.reenableKeyguard();
		unregisterReceiver(screenReceiver);
		firstStart = true;
	}

	@Override
	public void onStart(Intent intent, int arg1) {
		Log.i("in Service", "in Service");
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// A further start keeps the lock it already disabled, so onDestroy re-enables that one.
		if (keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock("");
		}
		keyguardLock.disableKeyguard();
		// firstStart is static: the screen receiver is made and registered once, even if onStart
		// runs again, and onDestroy allows it again for the next service.
		if (firstStart) {
			screenReceiver = new ScreenStateReceiver(this);
			registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
			firstStart = false;
		}
	}

	public static void resumeScreenSaver() {
		suppressed = false;
	}

	/**
	 * Set once the screen saver has been shown on screen off, and cleared on unlock.
	 */
	public static void suppressScreenSaver() {
		suppressed = true;
	}

	public static boolean getSuppressed() {
		return suppressed;
	}

}
