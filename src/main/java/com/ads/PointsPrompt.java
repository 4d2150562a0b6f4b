package com.ads;

import android.content.Context;
import android.util.Xml;
import android.view.View;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.fentalix.util.TextUtil;

/**
 * Builds one of three popups from strings in the WapsAdParams.xml asset.
 */
public final class PointsPrompt
{
	private Context context;
	AdManager manager;
	View anchorView;

	public PointsPrompt(Context paramContext, AdManager manager1)
	{
		this.context = paramContext;
		this.manager = manager1;
	}

	public final void showPrompt(PromptType promptType, View view)
	{
		// Any text element missing from the XML stays an empty string.
		String prefix = "";
		String postfix = "";
		String noUseRight1 = "";
		String noUseRight2 = "";
		String getPointsForFree = "";
		String open_now = "";
		String points_not_enough1 = "";
		String points_not_enough2 = "";
		String get_points_failed1 = "";
		String get_points_failed2 = "";
		String back = "";
		anchorView = view;
		
		InputStream localInputStream;
		try
		{
			// A missing context or asset means no popup is shown.
			if (context == null)
			{
				return;
			}			
			localInputStream = context.getResources().getAssets().open("WapsAdParams.xml");
			if (localInputStream == null)
			{
				return;
			}
		}
		catch (Exception localException)
		{
			return;
		}

		XmlPullParser localXmlPullParser = Xml.newPullParser();
		try
		{
			localXmlPullParser.setInput(localInputStream, "utf-8");
			int tag = localXmlPullParser.getEventType();
			while (tag != XmlPullParser.END_DOCUMENT)
			{
				switch (tag)
				{
				case XmlPullParser.START_TAG:					
					// Each matching element replaces the default, and a later duplicate overwrites
					// an earlier one.
					if ("waps_ad_prefix".equals(localXmlPullParser.getName()))
					{
						prefix = localXmlPullParser.nextText();
					}
					if ("waps_ad_postfix".equals(localXmlPullParser.getName()))
					{
						postfix = localXmlPullParser.nextText();
					}
					if ("waps_ad_no_use_right1".equals(localXmlPullParser.getName()))
					{
						noUseRight1 = localXmlPullParser.nextText();
					}
					if ("waps_ad_no_use_right2".equals(localXmlPullParser.getName()))
					{
						noUseRight2 = localXmlPullParser.nextText();
					}
					if ("waps_ad_get_points_for_free".equals(localXmlPullParser.getName()))
					{
						getPointsForFree = localXmlPullParser.nextText();
					}
					if ("waps_ad_open_now".equals(localXmlPullParser.getName()))
					{
						open_now = localXmlPullParser.nextText();
					}
					if ("waps_ad_points_not_enough1".equals(localXmlPullParser.getName()))
					{
						points_not_enough1 = localXmlPullParser.nextText();
					}
					if ("waps_ad_points_not_enough2".equals(localXmlPullParser.getName()))
					{
						points_not_enough2 = localXmlPullParser.nextText();
					}
					if ("waps_ad_get_points_failed1".equals(localXmlPullParser.getName()))
					{
						get_points_failed1 = localXmlPullParser.nextText();
					}
					if ("waps_ad_get_points_failed2".equals(localXmlPullParser.getName()))
					{
						get_points_failed2 = localXmlPullParser.nextText();
					}
					if ("waps_ad_back".equals(localXmlPullParser.getName()))
					{
						back = localXmlPullParser.nextText();
					}
					break;
				default:
					break;
				}
				tag = localXmlPullParser.next();
			}
			localInputStream.close();
		}
		catch (Exception localException2)
		{
			// Any parse error returns without showing a popup.
			return;
		}


		// "#" is replaced by the required points, "@" by the current points
		switch (promptType)
		{
		case EPointsNotEnough:
		{
			if (prefix == null)
				prefix = "";
			final String str = prefix + points_not_enough2;
			// With pointsRequired 50 and 20 current points, "need # have @" becomes "need 50 have
			// 20". The current points may be -1 or -2 if they were never fetched.
			String message = TextUtil.replace(str, "#", 
					Integer.toString(AdConfig.pointsRequired));
			String s = TextUtil.replace(message, "@", Integer.toString(
					this.manager.getPointsStatus()));
			// In the button label, "@" stands for the required points, not the current ones.
			String s1 = TextUtil.replace(getPointsForFree, "@", 
					Integer.toString(AdConfig.pointsRequired));
			
			// One-button popup whose positive button opens the offers wall.
			ActionPopup callback1 = new ActionPopup(context, 
					points_not_enough1, 
					s, 
					s1, 
					null, new GetPointsCallback(this));
			callback1.showAt(view);
			break;
		}
		case ENoUseRight:
		{
			if (prefix == null)
				prefix = "";
			final String new_msg = prefix + noUseRight2;
			String message = TextUtil.replace(new_msg, "#", 
					Integer.toString(AdConfig.pointsRequired));
			String s = TextUtil.replace(message, "@", Integer.toString(
					this.manager.getPointsStatus()));
			// Only this prompt appends the postfix text.
			if (postfix != null)
			{
				s = s + postfix;
			}
			String s1 = TextUtil.replace(getPointsForFree, "@", 
					Integer.toString(AdConfig.pointsRequired));
			// The first button opens offers, and the open_now button reshows the not-enough
			// prompt.
			ActionPopup callback1 = new ActionPopup(context, 
					noUseRight1, s, s1, open_now, new NotEnoughCallback(this));
			callback1.showAt(view);
			break;
		}
		case EGetPointsFailed:
		{
			// Clicking either button does nothing beyond the popup's own dismissal.
			ActionPopup callback = new ActionPopup(context, 
					get_points_failed1, get_points_failed2, null, back, new NoopCallback(this));
			callback.showAt(view);
			break;
		}
		}
	}
}
