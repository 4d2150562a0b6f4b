/*
 * Saves the reload interval chosen in a spinner. The chosen position becomes a minute count in
 * LiveWallpaper.animationScale, and the raw position is stored in the user_pref preferences.
 */
package com.quanotra.screensaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {
	final BackgroundSelectActivity activity;

	IntervalSelectListener(BackgroundSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView adapterView, View view, int selectedPosition,
			long id) {
		// The positions map to 1, 15, 30 and 60 minutes. EngineRedrawTask multiplies this value by
		// 60,000, so position 1 reloads the background after 900,000 ms of frame delays. Any other
		// position keeps the old scale, but that position is still saved.
		switch (selectedPosition) {
		case 0:
			LiveWallpaper.animationScale = 1.0;
			break;
		case 1:
			LiveWallpaper.animationScale = 15.0;
			break;
		case 2:
			LiveWallpaper.animationScale = 30.0;
			break;
		case 3:
			LiveWallpaper.animationScale = 60.0;
			break;
		}
		SharedPreferences preferences = this.activity.context
				.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("SelectedPosition", selectedPosition);
		editor.commit();
	}

	@Override
	public final void onNothingSelected(AdapterView adapterView) {
		adapterView.setVisibility(View.VISIBLE);
	}
}
