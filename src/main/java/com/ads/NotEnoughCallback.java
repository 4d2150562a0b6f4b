/*
 * Handles the no-use-right prompt: the positive button opens the offer wall, and any other button,
 * here the second one, replaces it with the not-enough-points prompt at the same anchor.
 */
package com.ads;

import com.quanotra.MZDLDYH9.R;

final class NotEnoughCallback implements ButtonCallback
{
	final PointsPrompt owner;

	NotEnoughCallback(PointsPrompt owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onButtonClicked(int viewId)
	{
		if (viewId == R.id.pos_button)
		{
			owner.manager.showOffers();
		} else
		{
			this.owner.showPrompt(PromptType.EPointsNotEnough, this.owner.anchorView);
		}
	}
}
