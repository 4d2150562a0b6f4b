/*
 * Holds static ad settings that all the ad classes share. Every numeric switch starts at -1 for
 * not yet set, and paramsState starts as not fetched, which AdManager.checkExchangeState reports
 * as never having got the exchange info.
 */
package com.ads;

public final class AdConfig
{
	  protected static AdParamsState paramsState;
	  protected static String wapsId;
	  protected static String mobiId;
	  protected static String mobiPid;
	  protected static String appKey;
	  protected static int pointsRequired;
	  protected static int trafficExchangeOn;
	  protected static int bannerOn;
	  protected static int showFlag;
	  protected static int launchTimeLimit;
	  protected static int limitFlag;
	  protected static int adOn;
	  protected static int counter;
	  static
	  {
	    paramsState = AdParamsState.EHaveNotGotParams;
	    pointsRequired = -1;
	    trafficExchangeOn = -1;
	    bannerOn = -1;
	    showFlag = -1;
	    launchTimeLimit = -1;
	    limitFlag = -1;
	    adOn = -1;
	    counter = 0;
	  }
}
