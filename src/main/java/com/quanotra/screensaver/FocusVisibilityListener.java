/*
 * Focus listener for the background selection screen that makes the view visible on every focus
 * change, whether focus was gained or lost.
 */
package com.quanotra.screensaver;

import android.view.View;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
	final BackgroundSelectActivity activity;

	FocusVisibilityListener(BackgroundSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		view.setVisibility(View.VISIBLE);
	}
}
