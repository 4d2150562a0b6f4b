/*
 * Combines the ad SDK client, the user's coin balance and a stored launch count to decide whether
 * the traffic exchange may be used. startAdLoading hands this object to an OffersLoader, and
 * onInit, the InitListener callback, creates the AppConnect client from manifest meta-data when
 * AdConfig.adOn is 1 and then notifies the ConfigListener. refreshPoints asks the client for the
 * balance, which arrives through getUpdatePoints or getUpdatePointsFailed and sets pointsState.
 * checkExchangeState combines AdConfig, pointsState and launchTimes, and exchangeTraffic and the
 * prompt classes act on its result.
 */
package com.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.fentalix.util.WaitDialog;
import com.mobiware.AppConnect;
import com.mobiware.UpdatePointsNotifier;

public final class AdManager implements InitListener, UpdatePointsNotifier
{
	private Context context;
	private AppConnect appConnect;
	private PointsListener pendingCallback;
	private OffersLoader loader;
	private int updatedPoints;
	/**
	 * 0 means the balance was never fetched, 1 that it was fetched and -1 that the fetch failed;
	 * only the two points callbacks change it after construction.
	 */
	private int pointsState = 0;
	/**
	 * Loaded from the "WapsAd" preferences in the constructor, raised by recordLaunch, and
	 * compared with AdConfig.launchTimeLimit.
	 */
	private int launchTimes = 0;
	private ConfigListener listener;

	public AdManager(Context context, ConfigListener listener)
	{
		this.pointsState = 0;
		this.launchTimes = 0;
		this.context = context;
		this.listener = listener;
		this.pendingCallback = null;
		if (this.context != null)
		{
			// With a null context launchTimes stays 0, so any positive launch limit keeps the
			// state at not reached.
			SharedPreferences p = this.context.getSharedPreferences(
					"WapsAd", Context.MODE_PRIVATE);
			this.launchTimes = p.getInt("WapsAd_launch_times", 0);
		}
	}

	public static void onResume()
	{
	}

	public static void onDestroy()
	{
	}

	public final void startAdLoading()
	{
		// When ads are not allowed locally, the method returns before any loader is created.
		if (!PermissionUtil.adsAllowed(this.context))
		{
			Log.i("ww-wapsad", "您已在本地获得了屏蔽所有广告的权限");
			return;
		}
		this.loader = new OffersLoader(this.context, this);
		this.loader.load();
	}

	/**
	 * Reports 1 when the points are not enough, 0 otherwise. While the state
	 * is still unresolved, waits five seconds before checking again.
	 * @param callback
	 */
	public final void exchangeTraffic(ExchangeCallback callback)
	{
		Log.i("ww-wapsad", "点击了流量交换按钮");
		// Example: with params fetched, the exchange on, a limit of 3 and 5 launches, 20 points
		// against 50 required gives EPointCountNotEnough and result 1, while 60 points gives 0.
		// Params failed or not fetched, and points never fetched or failed, take the delayed path
		// below.
		ExchangeState status = checkExchangeState();
		
		if (status == ExchangeState.EPointCountNotEnough)
		{
			callback.onResult(1);
		} 
		else if (status == ExchangeState.EPointCountEnough || 
				status == ExchangeState.ETrafficExchangeNotOpen || 
				status == ExchangeState.EHaveNotReachLaunchTimeLimit)
		{
			callback.onResult(0);
		} 
		else
		{
			final WaitDialog dialog = new WaitDialog(context);
			dialog.show("please wait...");
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// with a looper, such as the main thread; ExchangeDelayTask then checks once more.
			Handler handler = new Handler();
			handler.postDelayed(
					new ExchangeDelayTask(this, dialog, callback), 5000L);
		}
	}

	/**
	 * @param promptType kind of prompt to show
	 * @param view 以此view为锚点
	 */
	public final void showPromptDialog(PromptType promptType, View view)
	{
		if (context == null) {
			return;
		}
		
		new PointsPrompt(context, this).showPrompt(promptType, view);
	}

	public final void refreshPoints()
	{
		// The balance arrives later through getUpdatePoints or getUpdatePointsFailed; with no
		// client, pointsState stays as it was.
		this.pendingCallback = null;
		if (this.appConnect != null)
		{
			Log.i("ww-wapsad", "正在获取积分");
			this.appConnect.getPoints(this);
			return;
		}
		Log.i("ww-wapsad", "没有获取积分");
	}

	// -1 if fetching the points failed, -2 if they were never fetched
	public final int getPointsStatus()
	{
		if (this.pointsState == -1)
		{
			return -1;
		}
		if (this.pointsState == 0)
		{
			return -2;
		}
		// PointsPrompt puts this value in place of "@", so a prompt shown before any fetch reads
		// -2.
		return this.updatedPoints;
	}

	public final void showOffers()
	{
		// Needs both a client and trafficExchangeOn of exactly 1; the initial -1 counts as off.
		if ((this.appConnect != null) && (AdConfig.trafficExchangeOn == 1))
		{
			Log.i("ww-wapsad", "积分墙可以展示");
			this.appConnect.showOffers(this.context);
		} 
		else
		{
			Log.i("ww-wapsad", "积分墙没有展示");
		}
	}

	@Override
	public final void finalize()
	{
		if (this.appConnect != null)
		{
			this.appConnect.finalize();
		}
	}

	public final void showMoreList()
	{
		if ((this.appConnect != null) && (AdConfig.trafficExchangeOn == 1))
		{
			Log.i("ww-wapsad", "自荐列表可以展示");
			this.appConnect.showMore(this.context);
		} 
		else
		{
			Log.i("ww-wapsad", "自荐列表没有展示");
		}
	}

	@Override
	public final void getUpdatePoints(String currencyName, int points)
	{
		// Marks the balance as fetched, so checkExchangeState moves on to the points comparison.
		this.pointsState = 1;
		this.updatedPoints = points;
		Log.i("ww-wapsad", "获取金币数成功: " + this.updatedPoints);
		if (this.pendingCallback != null)
		{
		}
	}

	@Override
	public final void getUpdatePointsFailed(String error)
	{
		Log.i("ww-wapsad", "获取金币数量失败");
		// A failure after an earlier success sets the state to -1, so checkExchangeState reports
		// failure while updatedPoints still holds the old balance.
		this.pointsState = -1;
		if (this.pendingCallback != null)
		{
		}
	}

	public final void showBanner()
	{
		if ((this.appConnect != null) && (AdConfig.bannerOn == 1))
		{
			Log.i("ww-wapsad", "广告条可以展示");
		} 
		else
		{
			Log.i("ww-wapsad", "广告条没有展示");
		}
	}

	public final ExchangeState checkExchangeState()
	{
		ExchangeState status;
		// The checks run in a fixed order and the first match wins: params state, then the
		// exchange switch, then the launch limit, then the balance. With the exchange off, the
		// balance is never looked at.
		if (AdConfig.paramsState == AdParamsState.EGetParamsFailed)
		{
			Log.i("ww-wapsad", "获取流量交换信息失败");
			status = ExchangeState.EGetTrafficExchangeFailed;
		}
		else if (AdConfig.paramsState == AdParamsState.EHaveNotGotParams)
		{
			Log.i("ww-wapsad", "尚未获取流量交换信息");
			status = ExchangeState.ENeverGotTrafficExchange;
		}
		else if (AdConfig.trafficExchangeOn == 0)
		{
			Log.i("ww-wapsad", "流量交换没开");
			status = ExchangeState.ETrafficExchangeNotOpen;
		}
		else if (AdConfig.launchTimeLimit > this.launchTimes)
		{
			Log.i("ww-wapsad", "尚未达到流量交换的启动次数限制");
			status = ExchangeState.EHaveNotReachLaunchTimeLimit;
		}
		else if (this.pointsState == 0)
		{
			Log.i("ww-wapsad", "尚未获取金币数量");
			status = ExchangeState.ENeverGotPointCount;
		}
		else if (this.pointsState == -1)
		{
			Log.i("ww-wapsad", "获取金币数量失败");
			status = ExchangeState.EGetPointCountFailed;
		}
		else
		{
			// Equal counts are enough: 50 points against 50 required gives EPointCountEnough.
			if (this.updatedPoints < AdConfig.pointsRequired)
			{
				Log.i("ww-wapsad", "金币数不足 " + Integer.toString(this.updatedPoints) + " " + 
						Integer.toString(AdConfig.pointsRequired));
				status = ExchangeState.EPointCountNotEnough;
			} 
			else
			{
				Log.i("ww-wapsad", "金币数足够 " + Integer.toString(this.updatedPoints) + " " + 
						Integer.toString(AdConfig.pointsRequired));
				status = ExchangeState.EPointCountEnough;
			}
		}
		return status;
	}

	@Override
	public final void onInit()
	{
		if (AdConfig.adOn == 1)
		{
			Log.i("ww-wapsad", "网络广告总开关状态为：开。正获取万普广告");
			try
			{
				String packageName = context.getPackageName();
				ApplicationInfo appInfo = 
						context.getPackageManager().getApplicationInfo(packageName, 
						PackageManager.GET_META_DATA);
				// With WAPS_ID in the manifest metadata, the default instance is used. Otherwise
				// Mobi_ID and Mobi_PID are used. A manifest with no meta-data reads as an empty one.
				if (appInfo.metaData == null)
				{
					appInfo.metaData = new Bundle();
				}
				String wapsId = appInfo.metaData.getString("WAPS_ID");
				if (wapsId == null)
				{
					String mobiId = appInfo.metaData.getString("Mobi_ID");
					String mobiPid = appInfo.metaData.getString("Mobi_PID");
					if (mobiPid == null)
					{
						// When Mobi_PID is stored as a number, getString returns null and the
						// integer is read instead; a missing key gives 0, so mobiPid becomes "0".
						mobiPid = Integer.toString(appInfo.metaData.getInt("Mobi_PID"));
					}
					this.appConnect = AppConnect.getInstance(mobiId, mobiPid, this.context);
					AppConnect.getInstance(this.context).setAdViewClassName(packageName + ".MyMobiView");
				}
				else
				{
					this.appConnect = AppConnect.getInstance(this.context);
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		else if (AdConfig.adOn == 0)
		{
			Log.i("ww-wapsad", "广告总开关状态为：关");
		}
		// The listener is told even when adOn is neither 1 nor 0, or when the package lookup
		// fails, so onConfigReady does not mean a client exists.
		if (this.listener != null)
		{
			this.listener.onConfigReady();
		}
	}

	public final void recordLaunch()
	{
    // The new count is written at once with commit so later starts read it; without a context only
    // the in-memory count grows.
    this.launchTimes += 1;
    if (this.context != null)
    {
      SharedPreferences prefs = this.context.getSharedPreferences("WapsAd", Context.MODE_PRIVATE);
      prefs.edit().putInt("WapsAd_launch_times", this.launchTimes).commit();
    }
	}

	public final int getAdSwitch()
	{
		// Returns 0 when ads are blocked, otherwise the raw switch, which is -1 before config is
		// loaded.
		if (!PermissionUtil.adsAllowed(context))
		{
			return 0;
		}
		return AdConfig.trafficExchangeOn;
	}
}
