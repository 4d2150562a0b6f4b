/*
 * Stand-in for the ad SDK's connection (the SDK itself can't be had here). It shows no offers wall
 * and no list: it logs and counts each request. The user's points are 0 (unpaid) unless a test
 * sets them with setUserPoints.
 */
package com.mobiware;

import android.content.Context;
import android.util.Log;

public final class AppConnect
{
	private static AppConnect instance;
	private static int userPoints = 0;

	public String adViewClassName;
	public int offersRequests;
	public int moreRequests;

	public static AppConnect getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppConnect();
		}
		return instance;
	}

	public static AppConnect getInstance(String appId, String publisherId, Context context)
	{
		Log.i("AppConnect", "connect " + appId + " " + publisherId);
		return getInstance(context);
	}

	public static void setUserPoints(int points)
	{
		userPoints = points;
	}

	public void setAdViewClassName(String className)
	{
		this.adViewClassName = className;
	}

	public void getPoints(UpdatePointsNotifier notifier)
	{
		notifier.getUpdatePoints("points", userPoints);
	}

	public void showOffers(Context context)
	{
		Log.i("AppConnect", "showOffers");
		this.offersRequests++;
	}

	public void showMore(Context context)
	{
		Log.i("AppConnect", "showMore");
		this.moreRequests++;
	}

	@Override
	public void finalize()
	{
		Log.i("AppConnect", "close");
	}
}
