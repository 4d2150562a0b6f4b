/*
 * Handles the not-enough-points prompt: the positive button opens the offer wall through the
 * prompt's AdManager, and any other id is ignored.
 */
package com.ads;

import com.quanotra.MZDLDYH9.R;

final class GetPointsCallback implements ButtonCallback
{
	final PointsPrompt owner;

	GetPointsCallback(PointsPrompt prompt)
	{
		this.owner = prompt;
	}

	@Override
	public final void onButtonClicked(int viewId)
	{
		if (viewId == R.id.pos_button)
		{
			this.owner.manager.showOffers();
		}
	}
}
