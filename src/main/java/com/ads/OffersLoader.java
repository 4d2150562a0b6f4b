/*
 * Reads the ad switches and limits from the WapsAdParams.xml asset into the static AdConfig fields
 * and sets AdConfig.paramsState to success or failure. The listener's onInit is then called once
 * for each load call, whichever way the loading went.
 */
package com.ads;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fills AdConfig from the switch elements of the WapsAdParams.xml asset, then tells its listener.
 */
public final class OffersLoader
{
	private Context context;
	private InitListener listener;

	public OffersLoader(Context context, InitListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	public final void load()
	{
		try
		{
			InputStream in = context.getAssets().open("WapsAdParams.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// Only start tags are acted on, and tag names not listed below are ignored; nextText
			// reads an element's text and moves the parser past it, so the loop carries on after
			// that element.
			for (int tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser.next())
			{
				if (tag != XmlPullParser.START_TAG)
				{
					continue;
				}
				String name = parser.getName();
				if ("waps_ad_on".equals(name))
				{
					// Each value is trimmed and parsed as a decimal int. Non-numeric text throws,
					// which is caught below, so fields set earlier in the file keep their new
					// values while paramsState still records failure.
					AdConfig.adOn = Integer.parseInt(parser.nextText().trim());
				}
				else if ("waps_ad_traffic_exchange_on".equals(name))
				{
					AdConfig.trafficExchangeOn = Integer.parseInt(parser.nextText().trim());
				}
				else if ("waps_ad_banner_on".equals(name))
				{
					AdConfig.bannerOn = Integer.parseInt(parser.nextText().trim());
				}
				else if ("waps_ad_points_required".equals(name))
				{
					AdConfig.pointsRequired = Integer.parseInt(parser.nextText().trim());
				}
				else if ("waps_ad_launch_time_limit".equals(name))
				{
					AdConfig.launchTimeLimit = Integer.parseInt(parser.nextText().trim());
				}
			}
			in.close();
			AdConfig.paramsState = AdParamsState.EGetParamsSuccess;
		}
		catch (Exception e)
		{
			AdConfig.paramsState = AdParamsState.EGetParamsFailed;
		}
		// This call sits outside the try, so the listener is also told when reading or parsing
		// fails.
		this.listener.onInit();
	}
}
