/*
 * Receives broadcasts for the live wallpaper. On the "livewallpaper" action it reloads every layer
 * of the engine that LiveWallpaper holds. Any other action is ignored.
 */
package com.quanotra.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class WallpaperBroadcastReceiver extends BroadcastReceiver {
	final LiveWallpaper wallpaper;

	WallpaperBroadcastReceiver(LiveWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}
	
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("livewallpaper")) {
			Log.i("onxxxx", "BroadcastReceiver");
			wallpaper.engine.updateConfigs();
		}
	}
}
