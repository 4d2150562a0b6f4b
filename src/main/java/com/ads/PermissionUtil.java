package com.ads;

import android.content.Context;

public final class PermissionUtil
{
	/**
	 * False only when the user holds the local right to block all ads, kept in the "WapsAd"
	 * preferences.
	 */
	public static boolean adsAllowed(Context context)
	{
		return !context.getSharedPreferences("WapsAd", Context.MODE_PRIVATE)
				.getBoolean("WapsAd_block_all_ads", false);
	}
}
