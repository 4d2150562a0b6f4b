/*
 * Parses the setting definitions in document order, with no check on nesting. Each group element
 * starts the item list that later item elements join, and each item element starts the option list
 * that later option elements fill, so which group an item lands in depends only on where it
 * appears in the file.
 */
package com.fentalix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.fentalix.b.SettingGroup;
import com.fentalix.b.SettingItem;
import com.fentalix.b.SettingsRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取 assets/settings.xml 中的设置定义，填充 {@link SettingsRegistry#groups}。
 * <p>
 * 每项的初值取 "user_pref" 中该 key 已保存的值，没有时取 default。
 */
public final class XmlConfigLoader {

	private Context context;

	public XmlConfigLoader(Context context) {
		this.context = context;
	}

	public final void load() throws XmlPullParserException, IOException {
		SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
		List<SettingGroup> groups = new ArrayList<SettingGroup>();
		// These lists are already inside the built SettingGroup and SettingItem objects, so later
		// additions change those objects too.
		List<SettingItem> items = null;
		List<String> options = null;
		InputStream in = context.getAssets().open("settings.xml");
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser.next()) {
				if (tag != XmlPullParser.START_TAG) {
					continue;
				}
				if ("group".equals(parser.getName())) {
					items = new ArrayList<SettingItem>();
					groups.add(new SettingGroup(parser.getAttributeValue(null, "title"), items));
				} else if ("item".equals(parser.getName())) {
					String key = parser.getAttributeValue(null, "key");
					// The default attribute has to be a decimal integer; otherwise the exception
					// leaves load and the registry keeps its old groups.
					int value = Integer.parseInt(parser.getAttributeValue(null, "default"));
					options = new ArrayList<String>();
					// 开关项保存为 boolean，选择项保存为 int
					if ("switch".equals(parser.getAttributeValue(null, "kind"))) {
						// The contains check is needed because getBoolean's fallback of true would
						// otherwise replace the XML default with 1 for keys that were never saved.
						if (prefs.contains(key)) {
							value = prefs.getBoolean(key, true) ? 1 : 0;
						}
					} else {
						// The XML default is getInt's fallback, so an unsaved key keeps it without
						// a contains check.
						value = prefs.getInt(key, value);
					}
					items.add(new SettingItem(parser.getAttributeValue(null, "title"), key, options, value));
				} else if ("option".equals(parser.getName())) {
					// Adds to the list of the most recent item element.
					options.add(parser.nextText());
				}
			}
		} finally {
			in.close();
		}
		// The list is published only after the whole file has been read, so an error partway
		// through leaves the previous groups in place.
		SettingsRegistry.groups = groups;
	}
}
