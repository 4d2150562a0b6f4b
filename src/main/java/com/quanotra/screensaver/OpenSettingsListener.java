/*
 * Click handler that starts the settings activity from the launch activity. The my_scale and
 * my_alpha animations replace the default transition.
 */
package com.quanotra.screensaver;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
	final LaunchActivity activity;

	OpenSettingsListener(LaunchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity.context, SettingsActivity.class);
		this.activity.context.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.my_scale, R.anim.my_alpha);
	}
}
