/*
 * A promotion dialog for the launch activity: confirming runs the base dialog's confirm handling
 * first, then asks the activity to start the push ad and finish.
 */
package com.quanotra.screensaver;

import android.content.Context;
import com.fentalix.util.PromotionDialog;

final class AdLaunchCallbackOne extends PromotionDialog {
	final LaunchActivity activity;

	AdLaunchCallbackOne(LaunchActivity activity, Context context,
			String userId, String promotionTitle,
			String promotionText, String promotionDescription) {
		super(context, userId, promotionTitle, promotionText, promotionDescription);
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		super.onConfirm();
		this.activity.startPushAdAndFinish();
	}
}
