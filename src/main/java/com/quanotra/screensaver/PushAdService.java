package com.quanotra.screensaver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ads.AdManager;

/**
 * Runs after the launch screen quits, with its own AdManager. Stopped by PushAdStopReceiver when
 * the screen goes off.
 */
public class PushAdService extends Service {
	AdManager adManager;
	private PushAdStopReceiver stopReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		adManager = new AdManager(this, null);
		adManager.startAdLoading();
		stopReceiver = new PushAdStopReceiver(this);
		registerReceiver(stopReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}
}
