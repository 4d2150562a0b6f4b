/*
 * Completion callback for SlipSound's player; it keeps its SlipSound, and its onCompletion does
 * nothing.
 */
package com.quanotra.overlay;

import android.media.MediaPlayer;

final class SoundCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {
	final SlipSound parent;

	SoundCompletionListener(SlipSound parent) {
		this.parent = parent;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
