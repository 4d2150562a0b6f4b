/*
 * Click handler that sets the launch activity's pendingAction to 1 and then passes the activity to
 * the helper's exchangeTraffic call.
 */
package com.quanotra.screensaver;

import android.view.View;

final class FirstModeClickListener implements View.OnClickListener {
	final LaunchActivity activity;

	FirstModeClickListener(LaunchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.pendingAction = 1;
		this.activity.helper.exchangeTraffic(this.activity);
	}
}
