package com.quanotra.screensaver;

import android.content.Context;
import com.fentalix.util.PromotionDialog;

final class AdLaunchCallbackTwo extends PromotionDialog {
	final LaunchActivity activity;

	AdLaunchCallbackTwo(LaunchActivity activity, Context context,
			String userId, String promotionTitle,
			String promotionText, String promotionDescription) {
		super(context, userId, promotionTitle, promotionText, promotionDescription);
		this.activity = activity;
	}
	
	/**
	 * The handlers are crossed: confirm runs the base cancel and shows the more list. Cancel
	 * runs the base confirm and calls startPushAdAndFinish.
	 */
	@Override
	public final void onConfirm() {
		super.onCancel();
		this.activity.helper.showMoreList();
	}

	@Override
	public final void onCancel() {
		super.onConfirm();
		this.activity.startPushAdAndFinish();
	}	
}
