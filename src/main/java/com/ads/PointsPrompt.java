/*
 * Shows one of three points-related popups anchored to a view. On every call showPrompt reads all
 * labels from the XML asset WapsAdParams.xml and fills the "#" and "@" placeholders with the
 * required points and the AdManager's points status. It then builds an ActionPopup whose button
 * callback reaches back to this object through the package-visible manager and anchorView fields.
 */
package com.ads;

import android.content.Context;
import android.util.Xml;
import android.view.View;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.fentalix.util.TextUtil;

public final class PointsPrompt
{
	private Context context;
	AdManager manager;
	/**
	 * Saved by showPrompt so NotEnoughCallback can reopen a prompt at the same place.
	 */
	View anchorView;

	public PointsPrompt(Context context, AdManager manager)
	{
		this.context = context;
		this.manager = manager;
	}

	public final void showPrompt(PromptType promptType, View view)
	{
		// Every label starts as an empty string, so a tag missing from the asset leaves that text
		// blank rather than null.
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
		// Stored before the asset checks, so the anchor is updated even when the method returns
		// early.
		anchorView = view;
		
		InputStream in;
		try
		{
			// A null context, a missing asset or a failed open each return quietly with no popup.
			if (context == null)
			{
				return;
			}			
			in = context.getResources().getAssets().open("WapsAdParams.xml");
			if (in == null)
			{
				return;
			}
		}
		catch (Exception e)
		{
			return;
		}

		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(in, "utf-8");
			int tag = parser.getEventType();
			while (tag != XmlPullParser.END_DOCUMENT)
			{
				switch (tag)
				{
				case XmlPullParser.START_TAG:					
					// Tags are matched by name anywhere in the document, and a repeated tag
					// overwrites the earlier text, so the last one wins. nextText moves the parser
					// to the element's end tag, and next() then continues after it.
					if ("waps_ad_prefix".equals(parser.getName()))
					{
						prefix = parser.nextText();
					}
					if ("waps_ad_postfix".equals(parser.getName()))
					{
						postfix = parser.nextText();
					}
					if ("waps_ad_no_use_right1".equals(parser.getName()))
					{
						noUseRight1 = parser.nextText();
					}
					if ("waps_ad_no_use_right2".equals(parser.getName()))
					{
						noUseRight2 = parser.nextText();
					}
					if ("waps_ad_get_points_for_free".equals(parser.getName()))
					{
						getPointsForFree = parser.nextText();
					}
					if ("waps_ad_open_now".equals(parser.getName()))
					{
						open_now = parser.nextText();
					}
					if ("waps_ad_points_not_enough1".equals(parser.getName()))
					{
						points_not_enough1 = parser.nextText();
					}
					if ("waps_ad_points_not_enough2".equals(parser.getName()))
					{
						points_not_enough2 = parser.nextText();
					}
					if ("waps_ad_get_points_failed1".equals(parser.getName()))
					{
						get_points_failed1 = parser.nextText();
					}
					if ("waps_ad_get_points_failed2".equals(parser.getName()))
					{
						get_points_failed2 = parser.nextText();
					}
					if ("waps_ad_back".equals(parser.getName()))
					{
						back = parser.nextText();
					}
					break;
				default:
					break;
				}
				tag = parser.next();
			}
			in.close();
		}
		catch (Exception e)
		{
			// Any parse or close error drops the prompt, even if some labels were already read.
			return;
		}


		// "#" is replaced by the required points, "@" by the current points
		switch (promptType)
		{
		case EPointsNotEnough:
		{
			if (prefix == null)
				prefix = "";
			final String template = prefix + points_not_enough2;
			// "#" is filled before "@". Example: a template "need #, have @" with 50 required and
			// a balance of 20 becomes "need 50, have 20".
			String message = TextUtil.replace(template, "#", 
					Integer.toString(AdConfig.pointsRequired));
			String text = TextUtil.replace(message, "@", Integer.toString(
					this.manager.getPointsStatus()));
			// In the button label "@" stands for the required points, not the balance as it does
			// in the message.
			String buttonText = TextUtil.replace(getPointsForFree, "@", 
					Integer.toString(AdConfig.pointsRequired));
			
			// The null second label hides the negative button, so only the positive button reaches
			// GetPointsCallback.
			ActionPopup popup = new ActionPopup(context, 
					points_not_enough1, 
					text, 
					buttonText, 
					null, new GetPointsCallback(this));
			popup.showAt(view);
			break;
		}
		case ENoUseRight:
		{
			if (prefix == null)
				prefix = "";
			final String template = prefix + noUseRight2;
			String message = TextUtil.replace(template, "#", 
					Integer.toString(AdConfig.pointsRequired));
			String text = TextUtil.replace(message, "@", Integer.toString(
					this.manager.getPointsStatus()));
			if (postfix != null)
			{
				text = text + postfix;
			}
			String buttonText = TextUtil.replace(getPointsForFree, "@", 
					Integer.toString(AdConfig.pointsRequired));
			// The second button, labelled open_now, makes NotEnoughCallback reopen this as the
			// not-enough-points prompt.
			ActionPopup popup = new ActionPopup(context, 
					noUseRight1, text, buttonText, open_now, new NotEnoughCallback(this));
			popup.showAt(view);
			break;
		}
		case EGetPointsFailed:
		{
			// Only the back label goes on the second button, and both buttons go to NoopCallback,
			// so either one just closes the popup.
			ActionPopup popup = new ActionPopup(context, 
					get_points_failed1, get_points_failed2, null, back, new NoopCallback(this));
			popup.showAt(view);
			break;
		}
		}
	}
}
