/*
 * Tracks the phone's call state in static fields and relaunches the screen saver when a call ends.
 * An outgoing call, a ringing call or an off-hook call marks the phone as busy.
 * ScreenStateReceiver reads callIdle through the inherited getCallIdle. The idle branch also reads
 * the suppressed and screenActive flags of ScreenSaverService.
 */
package com.quanotra.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStatReceiver extends BroadcastReceiver {
	/**
	 * Starts as true, so until the first call broadcast arrives the screen saver may start on
	 * screen off.
	 */
	private static boolean callIdle = true;

	public static boolean getCallIdle() {
		return callIdle;
	}

	public static String incomingNumber = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			callIdle = false;
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				callIdle = false;
				// Only the ringing case stores the caller's number. The value stays until the next
				// ringing broadcast replaces it.
				incomingNumber = intent.getStringExtra("incoming_number");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callIdle = false;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				callIdle = true;
				// Show the screen saver again if it was up before the call or the screen is off
				if (!ScreenSaverService.getSuppressed() && ScreenSaverService.screenActive) {
					return;
				}
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				Intent activityIntent = new Intent();
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activityIntent.setClass(context, ScreenSaverActivity.class);
				context.startActivity(activityIntent);
				break;
			}
		}
	}

}
