/*
 * Stops a push ad service on any broadcast. It first calls the ad manager's onResume, then
 * stopSelf, and drops any exception from either call.
 */
package com.quanotra.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushAdStopReceiver extends BroadcastReceiver {
	final PushAdService service;

	PushAdStopReceiver(PushAdService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		try {
			this.service.adManager.onResume();
			this.service.stopSelf();
		} catch (Exception e) {}
	}
}
