package com.ads;

import com.quanotra.MZDLDYH9.R;

final class GetPointsCallback implements ButtonCallback
{
	final PointsPrompt owner;

	GetPointsCallback(PointsPrompt paramPointsPrompt)
	{
		this.owner = paramPointsPrompt;
	}

	@Override
	public final void onButtonClicked(int paramInt)
	{
		if (paramInt == R.id.pos_button)
		{
			this.owner.manager.showOffers();
		}
	}
}
