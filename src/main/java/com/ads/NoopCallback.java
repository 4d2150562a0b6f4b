/*
 * Handles the fetch-failed prompt; clicks do nothing here, and ActionPopup closes itself after
 * calling it.
 */
package com.ads;

final class NoopCallback implements ButtonCallback
{
	final PointsPrompt owner;

	NoopCallback(PointsPrompt prompt)
	{
		this.owner = prompt;
	}

	@Override
	public final void onButtonClicked(int viewId)
	{
	}
}
