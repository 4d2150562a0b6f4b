/*
 * Click handler that opens the background selection activity from the launch activity's context.
 * It replaces the default transition with the fade and hold animations.
 */
package com.quanotra.screensaver;

import android.content.Intent;
import android.view.View;

final class OpenBackgroundSelectListener implements View.OnClickListener {
	final LaunchActivity activity;

	OpenBackgroundSelectListener(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity.context, BackgroundSelectActivity.class);
		this.activity.context.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
