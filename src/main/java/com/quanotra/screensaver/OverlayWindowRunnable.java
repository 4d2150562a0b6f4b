/*
 * Runnable that switches the screen saver activity's window to the system alert type when the
 * activity's handler runs it.
 */
package com.quanotra.screensaver;

final class OverlayWindowRunnable implements Runnable {
	final ScreenSaverActivity activity;

	OverlayWindowRunnable(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setOverlayWindowType();
	}
}
