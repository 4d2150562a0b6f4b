/*
 * Settings screen. It loads the XML configuration and shows a SettingsView over the startup
 * background. It then broadcasts "livewallpaper" so the running wallpaper engine reloads its
 * layers. Each time the activity pauses, the settings are written back through PrefsWriter.
 */
package com.quanotra.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.quanotra.prefs.PrefsWriter;
import com.fentalix.util.XmlConfigLoader;
import com.fentalix.view.SettingsView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SettingsActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XmlConfigLoader configLoader = new XmlConfigLoader(this);
			// A load failure is only printed. The settings view is still built and shown.
			try {
				configLoader.load();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		RelativeLayout mainLayout = new RelativeLayout(this);
		this.setContentView(mainLayout);

		SettingsView settingsView = new SettingsView(this);
		mainLayout.addView(settingsView);

		mainLayout.setBackgroundResource(R.drawable.startup);
		// WallpaperBroadcastReceiver handles this action by calling updateConfigs on the current
		// engine.
		Intent intent=new Intent("livewallpaper");
		sendBroadcast(intent);
	}

	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the stored settings current even if the activity is never
		// destroyed.
		PrefsWriter writer = new PrefsWriter(this);
		writer.saveSettings();
	}

}
