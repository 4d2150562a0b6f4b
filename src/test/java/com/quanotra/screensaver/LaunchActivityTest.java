/*
 * Covers LaunchActivity's main screen: the preview background, the four setting rows, and what
 * clicking three of them starts. Each row is a container whose first child is clicked, and that
 * child's view with id 0 holds the title, so title() reads it before and after a click. Service
 * and activity starts are read from the activity's shadow and toasts from ShadowToast, so each
 * click's effect is checked without a device.
 */
package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotra.view.Background;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    static TextView title(LaunchActivity activity, int rowId) {
        return (TextView) ((ViewGroup) activity.findViewById(rowId)).getChildAt(0).findViewById(0);
    }

    @Test
    public void opensWithFourRowsOverThePreviewOnceTheAdConfigIsLoaded() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.launch_view_background) instanceof Background);
        assertEquals("使用动态壁纸", title(activity, R.id.setting_and_use_wallpaper).getText().toString());
        assertEquals("使用屏保", title(activity, R.id.setting_and_use_screensaver).getText().toString());
        assertEquals("选择背景", title(activity, R.id.setting_and_select_screensaver).getText().toString());
        assertEquals("设置", title(activity, R.id.setting_and_setting).getText().toString());
        // The latest dialog is the loading progress, already dismissed when setup returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        // This first launch is counted as 1 in the "WapsAd" launch times.
        assertEquals(1, activity.getSharedPreferences("WapsAd", 0).getInt("WapsAd_launch_times", 0));
        // With no saved flags, setup stores all three backgrounds as chosen.
        assertEquals("1_1_1_", activity.getSharedPreferences("user_pref", 0).getString("bg_index", null));
    }

    @Test
    public void screenSaverRowStartsTheServiceAndStopsItOnceItRuns() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView title = title(activity, R.id.setting_and_use_screensaver);

        ((ViewGroup) activity.findViewById(R.id.setting_and_use_screensaver)).getChildAt(0).performClick();
        // With no running service reported, the click starts ScreenSaverService and switches the
        // title to the stop label.
        assertEquals(ScreenSaverService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("屏保已开启", ShadowToast.getTextOfLatestToast());
        assertEquals("关闭屏保", title.getText().toString());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, ScreenSaverService.class);
        // Reports ScreenSaverService as running through the ActivityManager shadow, so the next
        // click takes the stop branch.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ((ViewGroup) activity.findViewById(R.id.setting_and_use_screensaver)).getChildAt(0).performClick();
        assertEquals(ScreenSaverService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("屏保已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("使用屏保", title.getText().toString());
    }

    @Test
    public void selectBackgroundRowOpensTheBackgroundScreen() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.setting_and_select_screensaver)).getChildAt(0).performClick();
        assertEquals(BackgroundSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void useWallpaperRowCountsTheSelectedBackgroundsAndOpensThePicker() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ComponentName picker = new ComponentName("com.android.wallpaper.livepicker",
                "com.android.wallpaper.livepicker.LiveWallpaperActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The picker activity is registered with a MAIN/LAUNCHER filter so the package manager
        // resolves it when the row opens the picker.
        packages.addActivityIfNotPresent(picker);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(picker, launcher);
        // Counts the broadcasts sent so far; the next one recorded is the one this click sends.
        int broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents().size();

        activity.getSharedPreferences("user_pref", 0).edit().putString("bg_index", "0_1_1_").commit();
        ((ViewGroup) activity.findViewById(R.id.setting_and_use_wallpaper)).getChildAt(0).performClick();
        // "0_1_1_" has two flags on, and the toast reports that count.
        assertEquals("选择了2张壁纸", ShadowToast.getTextOfLatestToast());
        // The click also broadcasts "livewallpaper", the action that makes a running wallpaper
        // engine reload its layers.
        assertEquals("livewallpaper", shadowOf(activity.getApplication()).getBroadcastIntents()
                .get(broadcasts).getAction());
        assertEquals(picker, shadowOf(activity).getNextStartedActivity().getComponent());

        // With no flags on, the click refuses with a toast and starts nothing.
        activity.getSharedPreferences("user_pref", 0).edit().putString("bg_index", "0_0_0_").commit();
        ((ViewGroup) activity.findViewById(R.id.setting_and_use_wallpaper)).getChildAt(0).performClick();
        assertEquals("请至少选择一张壁纸", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
