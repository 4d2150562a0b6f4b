/*
 * Stand-in for the ad SDK's points callback (the SDK itself can't be had here).
 */
package com.mobiware;

public interface UpdatePointsNotifier
{
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
